/*
 * Draws the camera image as a full-screen background behind the 3D scene. createOnGlThread must
 * run first on a thread with a current GL context. It creates the external texture that the AR
 * session writes camera frames into, fills direct buffers for a four-vertex quad, and links the
 * shader program. Each draw takes an ARFrame, refreshes the texture coordinates when the display
 * geometry changed, and draws the quad with depth testing and depth writes off so the background
 * never hides later geometry, then restores both.
 */
package com.jd.lib.threedproduct.ar.gl;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.huawei.hiar.ARFrame;
import com.jd.lib.threedproduct.engine.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BackgroundRenderer {
    private static final String logTag = BackgroundRenderer.class.getSimpleName();
    /**
     * Four corner positions, x y z each, in clip space from -1 to 1, ordered for a triangle strip:
     * bottom-left, top-left, bottom-right, top-right.
     */
    private static final float[] quadVertices = new float[]{-1.0F, -1.0F, 0.0F, -1.0F, 1.0F, 0.0F, 1.0F, -1.0F, 0.0F, 1.0F, 1.0F, 0.0F};
    /**
     * Texture coordinates paired with quadVertices in the same order; v is flipped relative to y,
     * so the corner at y = -1 samples v = 1.
     */
    private static final float[] quadTexCoords = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F};
    /**
     * Stays -1 until createOnGlThread runs; ArKitView checks for this value to decide whether the
     * GL resources still need creating.
     */
    private int textureId = -1;
    private int quadProgram;
    private int quadPositionParam;
    private int quadTexCoordParam;
    private FloatBuffer quadVertexBuffer;
    private FloatBuffer quadTexCoordBuffer;
    /**
     * Receives the texture coordinates after the frame maps them to the current display geometry;
     * draw feeds this buffer, not quadTexCoordBuffer, to the shader.
     */
    private FloatBuffer quadTexCoordTransformed;

    public BackgroundRenderer() {
    }

    public final int getTextureId() {
        return this.textureId;
    }

    public final void createOnGlThread(Context context) {
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        this.textureId = textureIds[0];
        // An external texture is the target the camera image is streamed into. Wrap is
        // clamp-to-edge and filtering nearest on both axes.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Guards that the vertex array holds exactly four xyz triples (12 floats / 3 = 4),
        // matching the vertex count drawn in draw.
        if (4 != quadVertices.length / 3) {
            throw new RuntimeException("Unexpected number of vertices in BackgroundRenderer.");
        } else {
            // GL reads vertex data from direct buffers in native byte order; 12 floats at 4 bytes
            // each gives 48 bytes.
            ByteBuffer bbVertices = ByteBuffer.allocateDirect(quadVertices.length * 4);
            bbVertices.order(ByteOrder.nativeOrder());
            this.quadVertexBuffer = bbVertices.asFloatBuffer();
            this.quadVertexBuffer.put(quadVertices);
            ((Buffer) this.quadVertexBuffer).position(0);
            // 32 bytes holds the 8 texture coordinate floats (4 vertices x 2 floats x 4 bytes).
            ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(32);
            bbTexCoords.order(ByteOrder.nativeOrder());
            this.quadTexCoordBuffer = bbTexCoords.asFloatBuffer();
            this.quadTexCoordBuffer.put(quadTexCoords);
            ((Buffer) this.quadTexCoordBuffer).position(0);
            // Left unfilled here; transformDisplayUvCoords writes into it during draw.
            ByteBuffer bbTexCoordsTransformed = ByteBuffer.allocateDirect(32);
            bbTexCoordsTransformed.order(ByteOrder.nativeOrder());
            this.quadTexCoordTransformed = bbTexCoordsTransformed.asFloatBuffer();
            int vertexShader = ShaderUtil.loadShader(logTag, context, GLES20.GL_VERTEX_SHADER, R.raw.screenquad_vertex);
            int fragmentShader = ShaderUtil.loadShader(logTag, context, GLES20.GL_FRAGMENT_SHADER, R.raw.screenquad_fragment_oes);
            this.quadProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(this.quadProgram, vertexShader);
            GLES20.glAttachShader(this.quadProgram, fragmentShader);
            GLES20.glLinkProgram(this.quadProgram);
            GLES20.glUseProgram(this.quadProgram);
            ShaderUtil.checkGlError(logTag, "Program creation");
            // Attribute locations are looked up by the names the vertex shader declares; a name
            // the shader lacks gives -1.
            this.quadPositionParam = GLES20.glGetAttribLocation(this.quadProgram, "a_Position");
            this.quadTexCoordParam = GLES20.glGetAttribLocation(this.quadProgram, "a_TexCoord");
            ShaderUtil.checkGlError(logTag, "Program parameters");
        }
    }

    public final void draw(ARFrame frame) {
        // Recomputed only when the frame reports a display geometry change; otherwise the
        // coordinates from the previous change are reused.
        if (frame.hasDisplayGeometryChanged()) {
            frame.transformDisplayUvCoords(this.quadTexCoordBuffer, this.quadTexCoordTransformed);
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glUseProgram(this.quadProgram);
        // Three floats per position, two per texture coordinate, tightly packed.
        GLES20.glVertexAttribPointer(this.quadPositionParam, 3, GLES20.GL_FLOAT, false, 0, this.quadVertexBuffer);
        GLES20.glVertexAttribPointer(this.quadTexCoordParam, 2, GLES20.GL_FLOAT, false, 0, this.quadTexCoordTransformed);
        GLES20.glEnableVertexAttribArray(this.quadPositionParam);
        GLES20.glEnableVertexAttribArray(this.quadTexCoordParam);
        // A triangle strip: 4 vertices make two triangles covering the screen.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.quadPositionParam);
        GLES20.glDisableVertexAttribArray(this.quadTexCoordParam);
        // Restores the depth state so the scene drawn after the background depth-tests and writes
        // depth normally.
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        ShaderUtil.checkGlError(logTag, "Draw");
    }
}
