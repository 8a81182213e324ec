/*
 * Helpers for building GL shaders from raw resources and for surfacing GL errors. loadShader reads
 * the shader text through readRawResource, compiles it and returns the handle, logging the info
 * log and throwing when compilation fails. checkGlError drains the GL error queue and throws when
 * anything was pending.
 */
package com.jd.lib.threedproduct.ar.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ShaderUtil {
    public static int loadShader(String tag, Context context, int type, int shaderCodeId) {
        // Stays 0 unless compilation succeeded, so the check below throws for every failed
        // compile.
        int shader = 0;
        String code = readRawResource(context, shaderCodeId);
        int handle = GLES20.glCreateShader(type);
        GLES20.glShaderSource(handle, code);
        GLES20.glCompileShader(handle);
        int[] compileStatus = new int[1];
        // A status of 0 means compilation failed.
        GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if(compileStatus[0] == 0) {
            Log.e(tag, "Error compiling shader: " + GLES20.glGetShaderInfoLog(handle));
            // The failed shader object is deleted before the exception, so no handle is left
            // behind.
            GLES20.glDeleteShader(handle);
        } else {
            shader = handle;
        }

        if(shader == 0) {
            throw new RuntimeException("Error creating shader.");
        } else {
            return shader;
        }
    }

    public static void checkGlError(String label, String operation) {
        int error = 0;

        int lastError;
        // glGetError returns one queued error per call until it reports 0, so the loop empties the
        // queue; each error is logged and the last one goes into the exception.
        while((lastError = GLES20.glGetError()) != 0) {
            Log.e(label, operation + ": glError " + lastError);
            error = lastError;
        }

        if(error != 0) {
            throw new RuntimeException(operation + ": glError " + error);
        }
    }

    private static String readRawResource(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();

            String line;
            while((line = reader.readLine()) != null) {
                // readLine strips line breaks, so one newline is appended per line to keep the
                // source's line structure.
                sb.append(line).append("\n");
            }

            reader.close();
            return sb.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            // On a read error the trace is printed and null is returned instead of the text.
            return null;
        }
    }
}
