/*
 * Holds the apple's grid cell and draws its bitmap there; the cell is created at (10,10) on the
 * first draw, and GenerateNewFoodPosition must come after that, since it moves the existing cell.
 */
package hdla.snake.work;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Random;

public class Food {
	Bitmap OneFoodElement;
	BasicElement food=null;

	public Food(Plane plane) {
		OneFoodElement = BitmapFactory.decodeResource(plane.getResources(),R.drawable.apple);
	}
	
	public void DrawFood(Canvas canvas){
		if(this.food==null){
			food = new BasicElement(10,10);			
		}
		canvas.drawBitmap(OneFoodElement, this.food.x*OneFoodElement.getWidth(), this.food.y*OneFoodElement.getWidth(), null);		
	}
	
	public BasicElement GetFood(){
		return this.food;
	}
	
	public void GenerateNewFoodPosition(Canvas canvas){
		Random FoodPlace = new Random();
		
		// Both cell counts divide by the bitmap width: a 640x480 canvas with 32-pixel apples gives
		// x in 0..19 and y in 0..14.
		int MaxDrawableX=canvas.getWidth()/OneFoodElement.getWidth();
		int MaxDrawableY=canvas.getHeight()/OneFoodElement.getWidth();
		
		food.x= FoodPlace.nextInt(MaxDrawableX);
		food.y= FoodPlace.nextInt(MaxDrawableY);
	}
}
