package com.peldedex.crossover;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader, texture and quad helpers shared by every drawn object. All calls need the GL context's
 * thread.
 */
public class OpenGLUtils
{
	private static final String TAG = "OpenGLUtils";

	private static int LoadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0)
			Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}

	/**
	 * Compiles both shaders and links them into a program, whose name is returned.
	 */
	public static int LoadProgram(String vertexShader, String fragmentShader)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		GLES20.glLinkProgram(program);
		int[] linked = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
		if (linked[0] == 0)
			Log.e(TAG, "program: " + GLES20.glGetProgramInfoLog(program));
		return program;
	}

	/**
	 * Uploads the bitmap as a new texture and returns its name. Android bitmaps are premultiplied,
	 * as the blend function needs. With recycle the bitmap is freed after the upload.
	 */
	public static int LoadTexture(Bitmap bitmap, boolean recycle)
	{
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (recycle)
			bitmap.recycle();
		return textures[0];
	}

	/**
	 * A textured quad between the given edges, relative to the object's position with y down:
	 * top, left, bottom and right. The view matrix negates local offsets, so the vertices are
	 * negated here to land the texture's top-left pixel at (left, top). Each vertex is x, y, z, u,
	 * v, in the order top-left, bottom-left, bottom-right, top-right.
	 */
	public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right)
	{
		float[] vertices = {
				-left, -top, 0f, 0f, 0f,
				-left, -bottom, 0f, 0f, 1f,
				-right, -bottom, 0f, 1f, 1f,
				-right, -top, 0f, 1f, 0f };
		FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(vertices);
		buffer.position(0);
		return buffer;
	}

	/**
	 * The six indices of the quad's two triangles.
	 */
	public static ShortBuffer createDrawListBuffer()
	{
		short[] drawOrder = { 0, 1, 2, 0, 2, 3 };
		ShortBuffer buffer = ByteBuffer.allocateDirect(drawOrder.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(drawOrder);
		buffer.position(0);
		return buffer;
	}
}
