/*
 * Draws a cooldown indicator: a textured disc made of 360 one-degree triangles that shrinks as the
 * cooldown runs out. start fills the disc and records the start time; act turns elapsed time into
 * the number of triangles still drawn, and at the end hides the actor and runs the callback.
 * setPause freezes elapsed time by moving the start forward while paused.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.ssfm.assets.PubAssets;

/**
 * 冷却时间用圆
 *
 */
public class Circle extends Actor{
	private int len;
	private float colorBits;
	private float[] v;
	private Texture texture;
	private long lastTime;
	private long lastPauseTime;
	private long cd;
	private CircleCallback circleCallback;
	public Circle(float x, float y,int cd){
		colorBits = Color.WHITE.toFloatBits();
		texture = PubAssets.circle;
		this.cd = cd * 1000;
		setSize(texture.getWidth(), texture.getHeight());
		float radius = getWidth()/2;  
		setPosition(x, y);
        // 360 triangles × 3 vertices × 5 floats (x, y, packed color, u, v) gives 5400. Vertices
        // are baked with this position, so later moves do not shift the drawing.
        v = new float[360*3*5];
        int ind=0;  
        // Starting at 90 degrees puts the first triangle at the top, with later ones going
        // counterclockwise.
        float ret = 90.0f;  
        for (int i = 0; i < 360; i++) {  
             //第一个点  中心坐标数据 
            v[ind++] = getX()+radius;  
            v[ind++] = getY()+radius;  
            v[ind++] = colorBits;  
            //v4uv   
            v[ind++] = radius/texture.getWidth();  
            v[ind++] = radius/texture.getHeight();  
             //第二个点  起始角度  
            float x1 = (float)(Math.cos(Math.PI*ret/180.0)*radius)+radius;  
            float y1 = (float)(Math.sin(Math.PI*ret/180.0)*radius)+radius;  
            ret+=1;               
            v[ind++] = getX()+x1;  
            v[ind++] = getY()+y1;  
            v[ind++] = colorBits;  
            //v4uv  
            v[ind++] = x1/texture.getWidth();  
            v[ind++] = y1/texture.getHeight();  
             //第三个点  末位角度，即起始角度的下一度角度  
            float x2 = (float)(Math.cos(Math.PI*ret/180.0)*radius)+radius;  
            float y2 = (float)(Math.sin(Math.PI*ret/180.0)*radius)+radius;  
            v[ind++] = getX()+x2;  
            v[ind++] = getY()+y2;  
            v[ind++] = colorBits;     
            //v4uv  
            v[ind++] = x2/texture.getWidth();  
            v[ind++] = y2/texture.getHeight(); 
        }  
        setVisible(false);
	}  
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!isVisible())
			return;
		long now = System.currentTimeMillis();
		if(lastTime != 0){
			if(lastPauseTime != 0){
				// While paused, each call moves the start forward by the time since the previous
				// call, so elapsed time stays fixed.
				lastTime += (now - lastPauseTime);
				lastPauseTime = now;
			}
			// With cd 10 s and 2500 ms elapsed this gives 90 degrees, so len is 270 × 15 = 4050
			// floats: the first 270 triangles from the top.
			int degree = (((int)(360 * 1.0f *(now - lastTime) / cd ) >= 360)? 360: ((int)(360 * 1.0f *(now - lastTime) / cd )));
			if(degree >= 360 ){
				lastTime = 0;
				setVisible(false);
				if(circleCallback != null)
					circleCallback.callback();
			}
			len =  ((360 - degree )*15) ; 
		}
	}
	
	
	
	/**
	 * 开始
	 */
	public void start(){
		len = v.length;
		lastTime = System.currentTimeMillis();
		setVisible(true);
	}
	
	
	public static interface CircleCallback{
		void callback();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(!isVisible())
			return;
		// Drawn by its stage, which has begun the batch.
	    batch.draw(texture, v, 0,len);  
	}

	public void setCircleCallback(CircleCallback circleCallback) {
		this.circleCallback = circleCallback;
		
	}
	
	public void setPause(boolean pause) {
		if(pause)
			lastPauseTime = System.currentTimeMillis();
		else{
			lastPauseTime = 0;
		}
	}
}
