/*
 * Stand-in for the AR service's pose: a rigid transform kept as a column-major 4x4 matrix, whose
 * columns are the X, Y and Z axes and the translation.
 */
package com.huawei.hiar;

public class ARPose {
    private final float[] matrix;

    ARPose(float[] matrix) {
        this.matrix = matrix.clone();
    }

    public float[] getYAxis() {
        return new float[] {matrix[4], matrix[5], matrix[6]};
    }

    public float[] getZAxis() {
        return new float[] {matrix[8], matrix[9], matrix[10]};
    }

    public void getTranslation(float[] dest, int offset) {
        System.arraycopy(matrix, 12, dest, offset, 3);
    }

    public void toMatrix(float[] dest, int offset) {
        System.arraycopy(matrix, 0, dest, offset, 16);
    }

    public float tx() {
        return matrix[12];
    }

    public float ty() {
        return matrix[13];
    }

    public float tz() {
        return matrix[14];
    }
}
