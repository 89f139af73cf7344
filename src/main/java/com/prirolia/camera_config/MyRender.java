/*
 * writeSample copies a picture's three planes into heap buffers under this object's lock, marks
 * them fresh and asks the view for a frame. onDrawFrame, on the GL thread and under the same lock,
 * uploads the planes to the textures only when fresh, sets the zoom, then draws one full-viewport
 * quad. onSurfaceCreated must have built the program and textures before any drawing.
 */
package com.prirolia.camera_config;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's I420 pictures on a GLSurfaceView (OpenGL ES 2): the Y, U and V planes go to
 * three luminance textures and a fragment shader turns them into RGB. writeSample may be called
 * from any thread; the picture is drawn on the GL thread.
 */
public class MyRender implements GLSurfaceView.Renderer {

	/**
	 * Positions are multiplied by uScale about the centre, so at scale 2 the quad spans -2..2 and
	 * only the middle half of the picture in each direction stays on screen.
	 */
	private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
			+ "uniform float uScale; void main() { gl_Position = vec4(aPos.xy * uScale, 0.0, 1.0); vTex = aTex; }";
	/**
	 * Chroma samples are stored around 0.5, so 0.5 is subtracted first; where u and v both read
	 * 0.5 the pixel comes out grey at brightness y.
	 */
	private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
			+ "uniform sampler2D tY; uniform sampler2D tU; uniform sampler2D tV;"
			+ "void main() { float y = texture2D(tY, vTex).r; float u = texture2D(tU, vTex).r - 0.5;"
			+ "float v = texture2D(tV, vTex).r - 0.5;"
			+ "gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
	private static final float[] SQUARE = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	/**
	 * Vertex (-1,-1), bottom-left on screen, gets t = 1, the last uploaded row, so the picture's
	 * first row lands at the top and is not drawn upside down.
	 */
	private static final float[] TEXTURE = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	private final GLSurfaceView surfaceView;
	private final int[] textures = new int[3];
	private int program;
	private FloatBuffer square, texture;
	private ByteBuffer y, u, v;
	private int width, height;
	/**
	 * Set by writeSample and cleared after upload, so a redraw with no new picture reuses the
	 * textures instead of uploading the same data again.
	 */
	private boolean fresh;
	private float scale = 1f;

	public MyRender(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		square = floats(SQUARE);
		texture = floats(TEXTURE);
	}

	/** Takes one I420 picture for the next drawing. */
	public void writeSample(byte[] yuv, int width, int height) {
		// I420 puts the Y plane first (width*height bytes), then U and V at a quarter each. At
		// 640x480 Y is 307200 bytes, U starts at 307200, V at 384000, and yuv must hold 460800
		// bytes or put throws.
		int size = width * height;
		synchronized (this) {
			// The plane buffers are replaced only when the picture size changes; otherwise the
			// same buffers are refilled.
			if (y == null || this.width != width || this.height != height) {
				y = ByteBuffer.allocate(size);
				u = ByteBuffer.allocate(size / 4);
				v = ByteBuffer.allocate(size / 4);
				this.width = width;
				this.height = height;
			}
			y.clear();
			// flip sets the limit to the bytes written and the position back to 0, where
			// glTexImage2D starts reading.
			y.put(yuv, 0, size).flip();
			u.clear();
			u.put(yuv, size, size / 4).flip();
			v.clear();
			v.put(yuv, size * 5 / 4, size / 4).flip();
			fresh = true;
		}
		surfaceView.requestRender();
	}

	/** Digital zoom of the picture, 1 to 3 times. */
	public synchronized void setScale(float scale) {
		// Clamped to 1..3: 5 becomes 3, 0.5 becomes 1.
		this.scale = Math.max(1f, Math.min(3f, scale));
	}

	public synchronized float getScale() {
		return scale;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		GLES20.glGenTextures(3, textures, 0);
		for (int t : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// The lock keeps writeSample from refilling the planes mid-upload; before the first
		// picture y is null and only the black clear shows.
		synchronized (this) {
			if (y == null) {
				return;
			}
			GLES20.glUseProgram(program);
			if (fresh) {
				upload(0, y, width, height);
				// Chroma planes are half the picture's width and height, matching the quarter-size
				// buffers.
				upload(1, u, width / 2, height / 2);
				upload(2, v, width / 2, height / 2);
				fresh = false;
			}
			GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uScale"), scale);
		}
		String[] samplers = { "tY", "tU", "tV" };
		for (int i = 0; i < 3; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
		}
		int pos = GLES20.glGetAttribLocation(program, "aPos");
		int tex = GLES20.glGetAttribLocation(program, "aTex");
		GLES20.glEnableVertexAttribArray(pos);
		// Stride 8 is two 4-byte floats per vertex.
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 8, square);
		GLES20.glEnableVertexAttribArray(tex);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 8, texture);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void upload(int index, ByteBuffer plane, int w, int h) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, plane);
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	private static FloatBuffer floats(float[] values) {
		// A direct buffer in native byte order lets GL read the vertex data straight from this
		// memory.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
