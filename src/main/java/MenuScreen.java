/*
 * Runs the main menu as a static state machine: state 0 is a carousel of seven entries around
 * selection, 1 a credits page, 2 a scrolling help text and 3 the high-score page. handleKey
 * changes state, starts carousel moves by setting scrollSpeed and acts on the centred entry.
 * animate carries a move one step per call and commits it to selection, and paint draws the
 * current state from the same static fields. Sound and high score go through SaveData; New Game
 * and Continue set GameScreen's static fields and call applyPendingAction.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuScreen 
{
  private static int command=0;
  private static short state = 0;

  /**
   * Only selection%7 matters: 0 High Score, 1 Help, 2 Sound, 3 Exit, 4 New Game, 5 Continue, 6
   * About. The start of 298 gives 298%7 = 4, New Game. A step left adds 6, which turns it back by
   * one modulo 7 and keeps it non-negative, since paint indexes with selection-2.
   */
  private static int selection = 298;
  /**
   * Pixels the icons move per animate call; nonzero only while a move is in progress, and set back
   * to 0 when animate commits it.
   */
  private static short scrollSpeed = 0;
  /**
   * Top of the text in states 1 and 2; the help keys move it in steps of 20 between 8 and -472,
   * and leaving with the back key resets it to 8, so a page reopens at its top.
   */
  private static short scrollY = 8;
  public static boolean MusicState = SaveData.loadSoundSetting();

  public static boolean vibrationState = SaveData.loadVibrationSetting();

  private Font font;

  private final int rowY = 160;

  /**
   * Centres of the five carousel slots, about 58 px apart; the outer two sit off the 176 px screen
   * so an icon can slide in during a move.
   */
  private short leftmostX = -29;
  private short leftX = 29;
  private short centerX = 88;
  private short rightX = 145;
  private short farRightX = 205;


  public MenuScreen()
  {
    font = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
  }

  public static void handleKey(int command)
  {
     MenuScreen.command = command;

    // The select codes -6, -5 and 8 act on the current state; in states 1 and 2 they do nothing.
    switch(MenuScreen.command)
    {

      case -6:
      case -5:
      case 8:
       switch(state){
         case 0:
          switch(selection%7)
          {
            case 0:
            state = 3;
            break;
            case 1:
            state = 2;

           break;
           case 2:{
           {
           // The new sound setting is written to the record store at once; a failed write is only
           // logged by SaveData, and MusicState keeps the new value.
           if(MusicState)
           {
           MenuScreen.MusicState = false;
           }
           else MenuScreen.MusicState = true;
           SaveData.saveSound(MusicState);
        }
        }
        break;
        case 3:
        {
        NokiaShrek2.instance.destroyApp(true);
        }
        break;
        case 4:
        // new game
        GameScreen.pendingAction = 1;
        // Only SaveData's current score is cleared here; the saved level and level score records
        // are left as they are.
        SaveData.resetScore();
        GameScreen.state = 2;
        GameScreen.previousState = 8;
        GameScreen.instance.applyPendingAction();

        break;
        case 5:
        // continue
        if(GameScreen.previousState==1  )
        {
        GameScreen.pendingAction = 2;
        GameScreen.state = 2;
        GameScreen.previousState = 8;
        }
        else{
        GameScreen.pendingAction = 3;
        GameScreen.state = GameScreen.previousState;
        GameScreen.previousState = 8;

        }
        GameScreen.instance.applyPendingAction();


        break;
        case 6:

        state = 1;


        break;


      }
      break;

      // On the high-score page select clears the stored record and returns to the carousel; this
      // also runs when the record is already 0.
      case 3:
       SaveData.resetHighScore();
       state =0;
      break;
      }
      break;

      // The back code -7 leaves any of the three pages and restores scrollY; in state 0 it does
      // nothing.
      case -7:
      switch(state){
       case 1:
       case 2:
       case 3:
       scrollY=8;
       state = 0;
         break;
       }
      break;



      // -4 and 54 (Canvas.KEY_NUM6) slide the icons left, so animate adds 1 to selection; -3 and
      // 52 (KEY_NUM4) slide right to the previous entry. A key pressed mid-move replaces the speed
      // and the commit follows the last one: from centerX 63, a switch to +25 runs 88, 113, 138
      // and then turns selection back by one.
      case -4:
      case 54:

        if(state == 0){
        scrollSpeed = -25;

           }
      break;
      case -3:
      case 52:

        if(state == 0 )  {
         scrollSpeed = 25;

          }

     break;
     // -2 and 56 (KEY_NUM8) scroll the help text by one 20 px line until its last line, at
     // scrollY+620, sits at 148 inside the 188 px clip.
     case -2:
     case 56:


     if(state == 2 && scrollY > -472)
      {
       scrollY -=20;

      }
      break;
     // -1 and 50 (KEY_NUM2) scroll back, stopping at the start position 8.
     case -1:
     case 50:

      if(state == 2 && scrollY < 8)
      {
       scrollY +=20;

      }
      break;




    }//switch(command)

  }//handleKey

  /**
   * The row moves by scrollSpeed each call until the centre icon would leave 29..145, and then the
   * step is committed and the icons snap back. With speed 25, centerX goes 88 to 113 to 138, and
   * the next call (163) turns selection back by one. With speed -25 it goes 63, 38, then 13 raises
   * selection.
   */
  public void animate()
  {
   if (centerX + scrollSpeed > 145 || centerX + scrollSpeed < 29)
   {
      if(scrollSpeed < 0)
      {
       selection += 1;
      }
      else
      {
       selection += 6;
      }

      // After the commit the icons return to their home slots with the new selection in the
      // middle, and with scrollSpeed 0 later calls take the else branch and move nothing.
      leftX = 29;
      centerX = 88;
      rightX = 145;
      leftmostX =-29;
      farRightX = 205;

      scrollSpeed = 0;


  }else{
        leftmostX += scrollSpeed;
        leftX += scrollSpeed;
        centerX += scrollSpeed;
        rightX += scrollSpeed;
        farRightX +=scrollSpeed;

        }

  }//animate()

  public void paint(Graphics g)
  {
   g.setFont(font);
   switch(state)
   {
    case 0:
       g.setColor(0x626415);
       g.drawImage(ImageBank.smallMenuIcons[(selection-2)%7], leftmostX, rowY, Graphics.HCENTER | Graphics.VCENTER);
       g.drawImage(ImageBank.smallMenuIcons[(selection-1)%7], leftX, rowY, Graphics.HCENTER | Graphics.VCENTER);
       g.drawImage(ImageBank.bigMenuIcons[selection%7], centerX, rowY, Graphics.HCENTER | Graphics.VCENTER);
       g.drawImage(ImageBank.smallMenuIcons[(selection+1)%7], rightX, rowY, Graphics.HCENTER | Graphics.VCENTER);
       g.drawImage(ImageBank.smallMenuIcons[(selection+2)%7], farRightX, rowY, Graphics.HCENTER | Graphics.VCENTER);

       g.drawImage(ImageBank.selectIcon, 0, 208, Graphics.BOTTOM | Graphics.LEFT);

       switch(selection%7)
       {
        case 0:
          g.drawString("High Score", 57, 178, (Graphics.TOP | Graphics.LEFT));
        break;

        case 1:
          g.drawString("Help", 75, 178, (Graphics.TOP | Graphics.LEFT));

           // With sound off, a cross marks the sound icon wherever it shows in the three middle
           // slots: at rightX when Help is centred, in the centre for Sound, and at leftX when
           // Exit is centred.
           if(!MusicState)
           {
               g.drawImage(ImageBank.smallCloseButton, rightX, 162, Graphics.HCENTER | Graphics.VCENTER);
           }

        break;

        case 2:

          if(MusicState)
          {
             g.drawString("Sound on", 65, 178, (Graphics.TOP | Graphics.LEFT));
          }
          else
          {
             g.drawString("Sound off", 65, 178, (Graphics.TOP | Graphics.LEFT));
             g.drawImage(ImageBank.bigCloseButton, centerX, 162, Graphics.HCENTER | Graphics.VCENTER);
          }


        break;

        case 3:
          g.drawString("Exit", 78, 178, (Graphics.TOP | Graphics.LEFT));
            if(!MusicState)
               g.drawImage(ImageBank.smallCloseButton, leftX, 162, Graphics.HCENTER | Graphics.VCENTER);
        break;


        case 4:
          g.drawString("New Game", 60, 178, (Graphics.TOP | Graphics.LEFT));
        break;

        case 5:
          g.drawString("Continue", 65, 178, (Graphics.TOP | Graphics.LEFT));
        break;

        case 6:
          g.drawString("About", 72, 178, (Graphics.TOP | Graphics.LEFT));
        break;

      }

      g.setColor(0x000000);
      
    break;//case 0

    case 1:

     // The page fills the screen, then clips the text to the top 188 px so scrolled lines never
     // cover the Back label, which is drawn after the full clip is restored.
     g.setColor(0xB8CE14);
     g.fillRect(0, 0, 176, 208);
     g.setColor(0x21454B);
     g.setClip(0,0,176,188);

     g.drawString("Shrek ® Sample Studios Ltd."  , 8, scrollY, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Shrek2 ™ and © 2004 "  , 30, scrollY+20, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Sample Studios Ltd" , 37, scrollY+40, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Published by Examplesoft and Acme" , 2, scrollY+60, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Help & Support" , 45, scrollY+80, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Ver.2.5" , 67, scrollY+100, (Graphics.TOP | Graphics.LEFT));
     g.drawString("www.examplesoft.example" , 37, scrollY+120, (Graphics.TOP | Graphics.LEFT));
     g.drawString("support@examplesoft.example" , 24, scrollY+140, (Graphics.TOP | Graphics.LEFT));
     g.setClip(0,0,176,208);
     g.setColor(0, 0, 0);
     g.drawString("Back", 150, 195, (Graphics.TOP | Graphics.LEFT));
     break;//case 1

     case 2:

     g.setColor(0xB8CE14);
     g.fillRect(0, 0, 176, 208);
     g.setColor(0x21454B);
     g.setClip(0,0,176,188);

      
   
     g.drawString("Can Shrek win back Fiona's"  , 2, scrollY, (Graphics.TOP | Graphics.LEFT));
     g.drawString("heart the second time"  , 2, scrollY+20, (Graphics.TOP | Graphics.LEFT));
     g.drawString("around? Do you think you can" , 2, scrollY+40, (Graphics.TOP | Graphics.LEFT));
     g.drawString("withhold the challenge you'll" , 2, scrollY+60, (Graphics.TOP | Graphics.LEFT));
     g.drawString("be facing within this" , 2, scrollY+80, (Graphics.TOP | Graphics.LEFT));
     g.drawString("exciting game? There is an" , 2, scrollY+100, (Graphics.TOP | Graphics.LEFT));
     g.drawString("adventurous journey awaiting" , 2, scrollY+120, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Shrek. This journey will be" , 2, scrollY+140, (Graphics.TOP | Graphics.LEFT));
     g.drawString("long and tedious, with many" , 2, scrollY+160, (Graphics.TOP | Graphics.LEFT));
     g.drawString("obstacles which Shrek must" , 2, scrollY+180, (Graphics.TOP | Graphics.LEFT));
     g.drawString("overcome in order to reach" , 2, scrollY+200, (Graphics.TOP | Graphics.LEFT));
     g.drawString("the love of his life." , 2, scrollY+220, (Graphics.TOP | Graphics.LEFT));

     g.drawString("Will Shrek withstand the" , 2, scrollY+240, (Graphics.TOP | Graphics.LEFT));
     g.drawString("pressures and obstacles" , 2, scrollY+260, (Graphics.TOP | Graphics.LEFT));
     g.drawString("that lay ahead on this", 2, scrollY+280, (Graphics.TOP | Graphics.LEFT));
     g.drawString("journey?." , 2, scrollY+300, (Graphics.TOP | Graphics.LEFT));

     g.drawString("Keys:" , 2, scrollY+320, (Graphics.TOP | Graphics.LEFT));
 
     g.drawString("Up Button (2): Climb up" , 2, scrollY+340, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Left Button (4): Move Left /" , 2, scrollY+360, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Move Back" , 2, scrollY+380, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Right Button (6): Move Right/" , 2, scrollY+400, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Move Forward" , 2, scrollY+420, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Down Button (8): Climb Down" , 2, scrollY+440, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Top Left Button (1) Jump Left" , 2, scrollY+460, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Top Right Button (3) Jump" , 2, scrollY+480, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Right" , 2, scrollY+500, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Middle+Top Left Button(5+1)" , 2, scrollY+520, (Graphics.TOP | Graphics.LEFT));
     g.drawString("HJ – High Jump to the Left " , 2, scrollY+540, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Middle+Top Right Button(5+3)" , 2, scrollY+560, (Graphics.TOP | Graphics.LEFT));
     g.drawString("HJ – High Jump to the Right " , 2, scrollY+580, (Graphics.TOP | Graphics.LEFT));
     g.drawString("" , 2, scrollY+600, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Good Luck" , 2, scrollY+620, (Graphics.TOP | Graphics.LEFT));






     g.setClip(0,0,176,208);
     g.setColor(0, 0, 0);
     g.drawString("Back", 150, 195, (Graphics.TOP | Graphics.LEFT));
     break;//case 2

     case 3:

     g.setColor(0xB8CE14);
     g.fillRect(0, 0, 176, 208);
     g.setColor(0x21454B);


     g.drawString("Your record is:" , 45, 60, (Graphics.TOP | Graphics.LEFT));
     // The high score is read from the record store each time it is needed, up to twice per paint.
     // A nonzero record gets a reset prompt with Yes and No soft key labels; a zero record shows
     // only Back.
     if(SaveData.loadHighScore()!=0)
     {
     g.drawString(String.valueOf(SaveData.loadHighScore()) , 72, 80, (Graphics.TOP | Graphics.LEFT));
     g.drawString("would you like" , 47, 97, (Graphics.TOP | Graphics.LEFT));
     g.drawString("to reset it?" , 55, 115, (Graphics.TOP | Graphics.LEFT));

     g.setColor(0x000000);
     g.drawString("Yes                                   No" , 0, 196, (Graphics.TOP | Graphics.LEFT));
     }
     else
     {
     g.drawString(String.valueOf(SaveData.loadHighScore()) , 85, 80, (Graphics.TOP | Graphics.LEFT));
     g.drawString("Back", 150, 195, (Graphics.TOP | Graphics.LEFT));

     }
     break;

   }//switch
  }//paint
  }
