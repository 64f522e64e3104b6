/*
 * A GL surface whose renderer clears every frame to one fixed colour and sizes its viewport from
 * the width and height stored by SetScreenSize.
 */
package com.solrirex.madanimals;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// The surface the native engine draws in; the engine's drawing is not rebuilt here.
public class GameView extends GLSurfaceView {
	public static int mRotation;
	int mWidth;
	int mHeight;

	public GameView(Context context) {
		super(context);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				// Uses the stored size, not the arguments, so SetScreenSize must run first, or the
				// viewport is 0 by 0.
				gl.glViewport(0, 0, mWidth, mHeight);
			}
			@Override
			public void onDrawFrame(GL10 gl) {
				gl.glClearColor(0.2f, 0.5f, 0.2f, 1f);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}
		});
	}

	public void SetScreenSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
