/*
 * Animates, draws and collision-tests level obstacles of five kinds chosen by type, on Sprite's
 * tenths-of-a-pixel coordinates. scroll moves the hazard, advances frameIndex for types 1, 2, 3
 * and 5, and swaps a hazard that leaves the screen into another level slot kept in the shared
 * static saved arrays. draw and collidesWith read that same frameIndex, so the drawn offset and
 * the contact phase stay in step.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hazard extends Sprite
{
  public static short capacity=6;
  private short direction;
  public short type=1;

  public static int[] savedTypes;
  public static int[] savedX;
  public static int[] savedY;


  public Hazard(int x,int y ,Image[] frames ,int originX, int originY,int width, int height,int type,int index)
  {
    super(x ,y, frames , originX , originY ,width , height , 1,index);
    direction = 1;
    this.type = (short)type;



  }//constructor


  public boolean collidesWith(Actor actor)
  { boolean res = false;
    if(super.x/10 <= 176 && super.x/10 >= 0){
   if (
         super.active &&
         actor.active &&
         -actor.width/2 <= actor.posX - super.x && actor.posX - super.x <= super.width &&
         -actor.height <= actor.posY - super.y && actor.posY - super.y <= super.height
       )
       {
       // Actor height in tenths is compared in pixels with how far frames[0] is raised: a height
       // of 300 (30 px) collides while frameIndex is under 30.
       if(type==1 && (actor.height/10>super.frameIndex))
       res=true;
       if(type==2 && (actor.height/10<super.frameIndex))
        res=true;
       if((type==3||type==5) &&(super.frameIndex/10>1))
        res=true;
       if(type==4)
       res= true;

       }
     }

      return res;

    }

  public void scroll(int deltaX, int deltaY)
  {
    super.scroll(deltaX,deltaY);
    if(x/10 <= 206 && x/10 + 30 >= 0){
    if(type == 1 ){
      // frameIndex moves by 2 and may come odd or out of range from another type's animation,
      // so it turns at or past either end of 0..80.
      if(super.frameIndex >= 80) direction = -1;
      if(super.frameIndex <= 0)  direction = +1;
      super.frameIndex+= 2 * direction;
    }
    if(type == 2 ){
      if(super.frameIndex >= 80) direction = -1;
      if(super.frameIndex <= 0 ) direction = +1;
      super.frameIndex+= 2 * direction;
      if(frameIndex>100) frameIndex=0;
    }
    // Types 3 and 5 ramp from 0 to 39 by 1 and wrap to 0 on reaching 40; the turn-down branch only
    // catches a value above 40 left by another type.
    if(type == 3 ||type == 5 ){
      if(super.frameIndex >40 ) direction = -1;
      if(super.frameIndex <= 0 ) direction = +1;
      super.frameIndex+= direction ;
      if(frameIndex>=40)frameIndex=0;
    }

  }

  // Past the left edge while scrolling forward, the current slot is saved, and slot index+5 is
  // loaded if it stays under capacity (with 6, only from index 0); otherwise the same slot is read
  // back, so the hazard stays put to the nearest pixel.
  if(((x+width)/10 < 0)&& (deltaX>0)){
    savedX[index] = x/10 - GameLevel.scrollX;
    savedY[index] = y/10 - GameLevel.baseY;

    savedTypes[index] = type;
      if(index+5<capacity){
        index+=5;
    }
    x= (GameLevel.scrollX+savedX[index])*10;
    y=(GameLevel.baseY + savedY[index])*10;
    type = (short)savedTypes[index];

  }
  else
  if((x/10>176)&& (deltaX<0)){
    savedX[index] = x/10 - GameLevel.scrollX;
    savedY[index] = y/10 - GameLevel.baseY;

    savedTypes[index] = type;
      if(index-5>=0){
        index-=5;
      }
    x= (GameLevel.scrollX+savedX[index])*10;
    y=(GameLevel.baseY + savedY[index])*10;
    type = (short)savedTypes[index];

  }



}//scroll

 public void draw(Graphics g)
 {

  if(x/10 <= 176 && x/10 + width >= 0 && active){

   if(type== 1){
     g.drawImage(frames[0],x/10,y/10-frameIndex ,Graphics.TOP | Graphics.LEFT);
     g.drawImage(frames[1],x/10-10,y/10-55 ,Graphics.TOP| Graphics.LEFT);
     g.drawImage(frames[1],x/10-10,y/10-100 ,Graphics.TOP| Graphics.LEFT);

   }
   if(type== 2){
    g.fillRect(x/10+20,y/10,8,94);

    g.drawImage(frames[2],x/10,y/10+frameIndex ,Graphics.TOP | Graphics.LEFT);
   }

   if(type==3){
   int num= frameIndex/10;
         if(num>0)
   g.drawImage(frames[2+num],x/10,y/10-num ,Graphics.TOP | Graphics.LEFT);
   }

   if(type==5){
   int num= frameIndex/10;
         if(num>0)
   g.drawImage(frames[7+num],x/10,y/10-num ,Graphics.TOP | Graphics.LEFT);
   }

   if(type== 4){
   // scroll has no type 4 branch, so draw advances frameIndex itself, alternating frames[6] and
   // frames[7].
   int shiftShade=frameIndex%2;
    g.drawImage(frames[6+shiftShade],x/10,y/10 ,Graphics.TOP | Graphics.LEFT);
    frameIndex++;
   }

  }



}//draw


}//class
