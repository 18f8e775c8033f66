/*
 * Draws a 64-unit textured square at a position, choosing between the selected and deselected
 * radio textures by a flag that the owner sets through setIsSelected. Each draw rebuilds the
 * renderer's shared model and combined matrices from identity, uploads them, binds the texture and
 * draws; nothing here reacts to touches, so selection changes only from outside.
 */
package com.peldedex.crossover.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.OpenGLUtils;
import com.peldedex.crossover.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class RadioButton {

	private static final String TAG = "RadioButton";
	
	private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    
    public PointF position;
    
    private boolean isSelected;
    
    public RadioButton(GL2GameSurfaceRenderer renderer, PointF position, boolean isSelected)
	{
		this.position = new PointF();
		this.position = position;
		this.isSelected = isSelected;
		// Unlike the progress spinner, the quad runs from 0 to 64, so the position places one
		// corner rather than the centre.
		vertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 64.0f, 64.0f);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
    
	public boolean getIsSelected()
    {
    	return isSelected;
    }
    
    public void setIsSelected(boolean value)
    {
    	isSelected = value;
    }
    
	/**
	 * The final render function
	 */
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// Interleaved vertex layout: 3 position floats + 2 texture floats (20 bytes stride)
		vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		// Moving the buffer start to float 3 makes the texture attribute begin after the first
		// vertex's position, while the shared 20-byte stride steps both attributes vertex by
		// vertex.
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1.0f);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        // commonTextures[RADIO_SELECTED] is drawn when selected and commonTextures[RADIO_DESELECTED]
        // otherwise. Both must be loaded before the first draw.
        if(isSelected)
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.commonTextures[TextureSource.RADIO_SELECTED]);
        else
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.commonTextures[TextureSource.RADIO_DESELECTED]);
        
        // Points the sampler at texture unit 0, which ChoiceScreen.draw makes active before
        // drawing its components.
        GLES20.glUniform1i(renderer.iTexLoc, 0);
		
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	public void destroy()
	{
		vertexBuffer = null;
	    drawListBuffer = null;
	}
	
}
