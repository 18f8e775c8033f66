/*
 * Checks that a quad from createVertexBuffer lands upright on screen. Each corner is projected
 * through the renderer's m_fVPMatrix after a StaticGraphic at (45, 202) has been drawn. The clip
 * coordinates are then mapped to 540x960 pixels with y down.
 */
package com.peldedex.crossover;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.PointF;
import android.opengl.Matrix;

import com.peldedex.crossover.utility.StaticGraphic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest
{
	/**
	 * Where each corner of a texture lands on the 540x960 screen (y down), through the renderer's
	 * own view and projection matrices, as u, v, x, y.
	 */
	@Test
	public void quadLandsUprightWithItsTopLeftPixelAtThePosition()
	{
		GL2GameSurfaceRenderer renderer = new Device().renderer;
		// Drawing the graphic sets m_fVPMatrix for its position, and the corners below are
		// projected through that matrix.
		new StaticGraphic(renderer, new PointF(45, 202), new PointF(512, 128), 0).draw(renderer);
		FloatBuffer vertices = OpenGLUtils.createVertexBuffer(0, 0, 128, 512);

		float[] corners = new float[16];
		for (int i = 0; i < 4; i++)
		{
			float[] clip = new float[4];
			Matrix.multiplyMV(clip, 0, renderer.m_fVPMatrix, 0,
					new float[]{ vertices.get(i * 5), vertices.get(i * 5 + 1), vertices.get(i * 5 + 2), 1f }, 0);
			corners[i * 4] = vertices.get(i * 5 + 3);
			corners[i * 4 + 1] = vertices.get(i * 5 + 4);
			// Clip space -1..1 is mapped to pixels, with y flipped. For example, x 45 comes from
			// -0.833, since (−0.833 + 1) / 2 × 540 = 45, and y 202 comes from 0.579.
			corners[i * 4 + 2] = (clip[0] / clip[3] + 1f) / 2f * 540f;
			corners[i * 4 + 3] = (1f - clip[1] / clip[3]) / 2f * 960f;
		}
		assertArrayEquals(new float[]{
				0, 0, 45, 202,
				0, 1, 45, 330,
				1, 1, 557, 330,
				1, 0, 557, 202 }, corners, 0.01f);
	}
}
