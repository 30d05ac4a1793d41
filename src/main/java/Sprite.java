/*
 * Holds a drawable object's position, size and origin scaled by ten, so motion can use tenths of a
 * pixel, and divides by ten when drawing or testing against the 176 px screen width. scroll moves
 * it, draw cycles its frames and collidesWith tests an Actor against its box; Hazard overrides all
 * three.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

  public int index=-1;
  Graphics graphics;
  int x,y,width ,height;
  int originX, originY;
  Image[ ] frames;
  int frameIndex;
  public boolean active = true;
  public int frameCount=0;

  //*************************
   public Sprite(int x , int y , Image[] frames, int originX , int originY , int width , int height , int numOfFrames,int index)
  {

    this.frames = frames;
    this.x = x*10;
    this.y = y*10;
    this.originX = originX * 10;
    this.originY = originY*10;
    this.width = width*10;
    this.height = height*10;
    this.index=index;
    frameCount=numOfFrames;

  }//Ctor
  //*************************
   public boolean collidesWith(Actor sprite)
  {
    boolean retVal = false ;
     if(x/10 <= 176 && x/10 >= 0){
        if (
         active &&
         sprite.active &&
         -sprite.width <= sprite.posX - x && sprite.posX - x <= width &&
         -sprite.height <= sprite.posY - y && sprite.posY - y <= height
       )
       {

        retVal = true ;

     }//if(
    } return retVal;

  }//collidesWith
  //*************************
  public void scroll(int deltaX, int deltaY)
  {
    // originX and originY act as a fixed step added on every call, while the camera delta is
    // subtracted raw in tenths: originX 0 and deltaX 20 move the sprite 2 px left.
    x+=originX - deltaX;
    y+=originY - deltaY;
  }//scroll
  //*************************
  public void draw(Graphics g)
  {
  if(x/10 <= 176 && x/10 + width >= 0 && active){
  this.graphics = g;
      int frame = frameIndex%frameCount;
       g.drawImage(frames[frame],x/10,y/10 ,Graphics.TOP | Graphics.LEFT);
      frameIndex ++;
      }
  }//draw()

//*************************

}//class
