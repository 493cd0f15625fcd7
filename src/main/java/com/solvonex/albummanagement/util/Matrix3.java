/*
 * Holds a 3×3 float matrix in a nine-entry row-major array and offers copying, in-place
 * multiplication and an inverse for scale-plus-translation matrices. getValues and copy hand out
 * fresh arrays, so callers never share the backing array.
 */
package com.solvonex.albummanagement.util;

public class Matrix3 {
    private float[] data = new float[9];
    public Matrix3(){}
    public Matrix3(float[] values){
        this();
        setValues(values);
    }
    /**
     * Copies values.length entries from index 0. A shorter array leaves the remaining entries
     * unchanged, and one longer than nine throws ArrayIndexOutOfBoundsException.
     */
    public void setValues(float[] values){
        int _length = values.length;

        for (int i = 0; i < _length; i++) {
            data[i] = values[i];
        }
    }
    public float[] getValues(){
        float[] c = new float[9];
        System.arraycopy(data, 0, c, 0, 9);
        return c;
    }
    public Matrix3 copy(){
        return new Matrix3(this.getValues());
    }
    /**
     * Replaces this matrix with this × m, row by column. Both operands are copied first, so
     * passing this as m squares the matrix without reading half-written entries.
     */
    public void multiply(Matrix3 m) {
        float[] arr_a = this.copy().getValues();
        float[] arr_b = m.copy().getValues();

        data[0] = (arr_a[0] * arr_b[0]) + (arr_a[1] * arr_b[3]) + (arr_a[2] * arr_b[6]);
        data[1] = (arr_a[0] * arr_b[1]) + (arr_a[1] * arr_b[4]) + (arr_a[2] * arr_b[7]);
        data[2] = (arr_a[0] * arr_b[2]) + (arr_a[1] * arr_b[5]) + (arr_a[2] * arr_b[8]);

        data[3] = (arr_a[3] * arr_b[0]) + (arr_a[4] * arr_b[3]) + (arr_a[5] * arr_b[6]);
        data[4] = (arr_a[3] * arr_b[1]) + (arr_a[4] * arr_b[4]) + (arr_a[5] * arr_b[7]);
        data[5] = (arr_a[3] * arr_b[2]) + (arr_a[4] * arr_b[5]) + (arr_a[5] * arr_b[8]);

        data[6] = (arr_a[6] * arr_b[0]) + (arr_a[7] * arr_b[3]) + (arr_a[8] * arr_b[6]);
        data[7] = (arr_a[6] * arr_b[1]) + (arr_a[7] * arr_b[4]) + (arr_a[8] * arr_b[7]);
        data[8] = (arr_a[6] * arr_b[2]) + (arr_a[7] * arr_b[5]) + (arr_a[8] * arr_b[8]);
    }
    /**
     * Inverts only the diagonal scales in entries 0 and 4 and the translations in entries 2 and 5,
     * and sets every other entry to zero or one. For example, scale 2 with translation 10 gives
     * scale 0.5 and translation -5. A zero scale yields an infinite entry.
     */
    public Matrix3 inverseMatrix(){
        Matrix3 dec = new Matrix3();


        float[] a = this.copy().getValues();
        float x = a[0];
        float y = a[4];
        a[0] = 1/x;
        a[1] = 0;
        a[2] = (data[2]/x) * -1;
        a[3] = 0;
        a[4] = 1/y;
        a[5] = (data[5]/y) * -1;
        a[6] = 0;
        a[7] = 0;
        a[8] = 1;

        dec.setValues(a);
        return dec;
    }


    public void println(){
        System.out.println("data--->" + data[0] + "  "+ data[1]+"  "+data[2]);
        System.out.println("              " + data[3] + "  "+ data[4]+"  "+data[5]);
        System.out.println("              " + data[6]+"  "+data[7]+"  "+data[8]);
    }
}
