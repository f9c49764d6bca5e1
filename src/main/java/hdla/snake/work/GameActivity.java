package hdla.snake.work;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameActivity extends Activity{
	Plane SnakesWorld=null;
	LinearLayout svGame=null;
	TextView tvResult=null;
	Handler ScoreUpdateHandler=null;
	int Result = 0;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Enable landscape mode
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//Disable Title view
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Make it full screen
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.game);
		tvResult = findViewById(R.id.tvResult);
		tvResult.setText("Score: "+Result);
		
		if(SnakesWorld==null){
			// Constructing the Plane starts its game thread at once.
			SnakesWorld = new Plane(this, this);
		}	
		
		svGame = findViewById(R.id.GameLayout);
		svGame.addView(SnakesWorld);
		
		// Created on the UI thread, so Runnables posted to it run there.
		ScoreUpdateHandler = new Handler(); 
	}
	
	/**
	 * Called from the game thread when the loop ends; returns result code 1 with an empty intent.
	 * A loop ended by onDestroy finishes nothing, as a recreated activity keeps the same token.
	 */
	public void TheGameIsFinished(){
		if(isDestroyed()){
			return;
		}
		this.setResult(1, new Intent());
		finish();
	}
	
	/**
	 * Called from the game thread; each eaten apple adds 10, and the TextView is changed only
	 * inside the Runnable posted to the UI thread.
	 */
	public void IncrementResutView(){
		ScoreUpdateHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Result+=10;
				tvResult.setText("Score: "+Result);				
			}
		});
				
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Ends the game loop, which would otherwise outlive the activity and keep it.
		SnakesWorld.GState = Plane.GameState.STOPPED;
		super.onDestroy();
	}
}
