package com.solvonex.albummanagement.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Transition frames between two same-size photos for the photo film. A transition has
 * ANIMATED_FRAME frames: frame 0 shows only the first photo and the last frame only the second.
 * The suffix of an effect names the direction the picture moves in: LR left to right, RL right to
 * left, TB top to bottom, BT bottom to top.
 */
public class FinalMaskBitmap3D {

    public static final int ANIMATED_FRAME = 22;

    /** The picture moves along x. */
    private static final int HORIZONTAL = 0;
    /** The picture moves along y. */
    private static final int VERTICAL = 1;

    private static final int JALOUSIE_SLATS = 8;
    private static final int ROLL_IN_TURN_BANDS = 5;
    /** Share of the transition by which the last band starts after the first. */
    private static final float ROLL_IN_TURN_DELAY = 0.5f;

    private enum Kind {
        /** A hard cut to the second photo. */
        NONE,
        /** Slats that each flip over on their own axis, the first photo on the front and the second on the back. */
        JALOUSIE,
        /** The two photos are two faces of a cube that turns by a quarter. */
        WHOLE_3D,
        /** The frame is cut in two halves whose cubes turn in opposite directions, so the first photo splits apart and the second joins up. */
        SEPART_CONBINE,
        /** The frame is cut in bands whose cubes turn one after another. */
        ROLL_IN_TURN,
        /** The second photo slides in and pushes the first one out. */
        ROLL_2D
    }

    private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public enum EFFECT {
        NonTheme(Kind.NONE, HORIZONTAL, 1),
        Jalousie_BT(Kind.JALOUSIE, VERTICAL, -1),
        Jalousie_LR(Kind.JALOUSIE, HORIZONTAL, 1),
        Whole3D_BT(Kind.WHOLE_3D, VERTICAL, -1),
        Whole3D_LR(Kind.WHOLE_3D, HORIZONTAL, 1),
        Whole3D_RL(Kind.WHOLE_3D, HORIZONTAL, -1),
        Whole3D_TB(Kind.WHOLE_3D, VERTICAL, 1),
        SepartConbine_BT(Kind.SEPART_CONBINE, VERTICAL, -1),
        SepartConbine_LR(Kind.SEPART_CONBINE, HORIZONTAL, 1),
        SepartConbine_RL(Kind.SEPART_CONBINE, HORIZONTAL, -1),
        SepartConbine_TB(Kind.SEPART_CONBINE, VERTICAL, 1),
        RollInTurn_BT(Kind.ROLL_IN_TURN, VERTICAL, -1),
        RollInTurn_LR(Kind.ROLL_IN_TURN, HORIZONTAL, 1),
        RollInTurn_RL(Kind.ROLL_IN_TURN, HORIZONTAL, -1),
        RollInTurn_TB(Kind.ROLL_IN_TURN, VERTICAL, 1),
        Roll2D_BT(Kind.ROLL_2D, VERTICAL, -1),
        Roll2D_LR(Kind.ROLL_2D, HORIZONTAL, 1),
        Roll2D_RL(Kind.ROLL_2D, HORIZONTAL, -1),
        Roll2D_TB(Kind.ROLL_2D, VERTICAL, 1);

        private final Kind kind;
        private final int axis;
        /** +1 when the picture moves towards growing x or y, -1 otherwise. */
        private final int sign;

        private int width;
        private int height;
        /** Distance of the eye in front of the screen, for the perspective. */
        private float eyeDistance;
        /** The parts of the frame that move on their own. */
        private Rect[] regions;

        EFFECT(Kind kind, int axis, int sign) {
            this.kind = kind;
            this.axis = axis;
            this.sign = sign;
        }

        /**
         * Takes the frame size from the photos and lays out the slats, halves or bands. It must run
         * before getMask for each pair.
         */
        public void initBitmaps(Bitmap first, Bitmap second) {
            width = first.getWidth();
            height = first.getHeight();
            eyeDistance = 2f * Math.max(width, height);
            switch (kind) {
                case JALOUSIE:
                    // Slats lie across the motion: upright slats for a sideways turn.
                    regions = split(JALOUSIE_SLATS, axis == HORIZONTAL);
                    break;
                case SEPART_CONBINE:
                    regions = split(2, axis == VERTICAL);
                    break;
                case ROLL_IN_TURN:
                    regions = split(ROLL_IN_TURN_BANDS, axis == VERTICAL);
                    break;
                default:
                    regions = new Rect[]{new Rect(0, 0, width, height)};
                    break;
            }
        }

        /**
         * Draws frame number frame (0 to ANIMATED_FRAME - 1) of the transition from first to second
         * into a new bitmap, which the caller owns.
         */
        public Bitmap getMask(Bitmap first, Bitmap second, int frame) {
            float progress = Math.min(1f, Math.max(0f, frame / (float) (ANIMATED_FRAME - 1)));
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.BLACK);
            switch (kind) {
                case NONE:
                    canvas.drawBitmap(second, 0, 0, PAINT);
                    break;
                case JALOUSIE:
                    for (Rect slat : regions) {
                        flip(canvas, first, second, slat, ease(progress) * 180f);
                    }
                    break;
                case WHOLE_3D:
                    cube(canvas, first, second, regions[0], sign, ease(progress) * 90f);
                    break;
                case SEPART_CONBINE:
                    cube(canvas, first, second, regions[0], sign, ease(progress) * 90f);
                    cube(canvas, first, second, regions[1], -sign, ease(progress) * 90f);
                    break;
                case ROLL_IN_TURN:
                    for (int i = 0; i < regions.length; i++) {
                        float start = ROLL_IN_TURN_DELAY * i / (regions.length - 1);
                        float local = Math.min(1f, Math.max(0f, (progress - start) / (1f - ROLL_IN_TURN_DELAY)));
                        cube(canvas, first, second, regions[i], sign, ease(local) * 90f);
                    }
                    break;
                case ROLL_2D:
                    push(canvas, first, second, ease(progress));
                    break;
            }
            return result;
        }

        /**
         * count equal strips of the frame, cut along x (side by side) when alongX, otherwise along
         * y (stacked). The last strip takes the rounding remainder.
         */
        private Rect[] split(int count, boolean alongX) {
            Rect[] strips = new Rect[count];
            int length = alongX ? width : height;
            for (int i = 0; i < count; i++) {
                int from = length * i / count;
                int to = i == count - 1 ? length : length * (i + 1) / count;
                strips[i] = alongX ? new Rect(from, 0, to, height) : new Rect(0, from, width, to);
            }
            return strips;
        }

        private void push(Canvas canvas, Bitmap first, Bitmap second, float progress) {
            if (axis == HORIZONTAL) {
                float offset = sign * progress * width;
                canvas.drawBitmap(first, offset, 0, PAINT);
                canvas.drawBitmap(second, offset - sign * width, 0, PAINT);
            } else {
                float offset = sign * progress * height;
                canvas.drawBitmap(first, 0, offset, PAINT);
                canvas.drawBitmap(second, 0, offset - sign * height, PAINT);
            }
        }

        /**
         * Turns the part r of the frame as a cube by degrees (0 to 90): the first photo is the front
         * face and leaves in the direction turn, the second photo is the face coming in behind it.
         */
        private void cube(Canvas canvas, Bitmap first, Bitmap second, Rect r, int turn, float degrees) {
            float half = (axis == HORIZONTAL ? r.width() : r.height()) / 2f;
            double angle = Math.toRadians(degrees);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // Points are (u, w) around the cube's centre: u along the motion, w away from the eye.
            // The front face starts at w = -half, the side face the picture comes from at
            // u = -half * turn.
            float[] front0 = turnPoint(-half, -half, turn, cos, sin);
            float[] front1 = turnPoint(half, -half, turn, cos, sin);
            float[] side0 = turn > 0 ? turnPoint(-half, half, turn, cos, sin) : turnPoint(half, -half, turn, cos, sin);
            float[] side1 = turn > 0 ? turnPoint(-half, -half, turn, cos, sin) : turnPoint(half, half, turn, cos, sin);
            canvas.save();
            canvas.clipRect(r);
            drawFace(canvas, first, r, front0[0], front0[1] + half, front1[0], front1[1] + half);
            drawFace(canvas, second, r, side0[0], side0[1] + half, side1[0], side1[1] + half);
            canvas.restore();
        }

        private static float[] turnPoint(float u, float w, int turn, float cos, float sin) {
            return new float[]{u * cos - turn * w * sin, turn * u * sin + w * cos};
        }

        /**
         * Flips the slat r over on its middle line by degrees (0 to 180): the first photo shows up
         * to 90 degrees, the second one after.
         */
        private void flip(Canvas canvas, Bitmap first, Bitmap second, Rect r, float degrees) {
            float half = (axis == HORIZONTAL ? r.width() : r.height()) / 2f;
            boolean front = degrees < 90f;
            double angle = Math.toRadians(front ? degrees : degrees - 180f);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.save();
            canvas.clipRect(r);
            drawFace(canvas, front ? first : second, r, -half * cos, -sign * half * sin, half * cos, sign * half * sin);
            canvas.restore();
        }

        /**
         * Draws the part r of bitmap as a flat face seen in perspective. Its edge at the start of
         * the motion axis sits at offset u0 from the centre of r and depth z0 behind the screen,
         * its other edge at u1 and z1. A face seen edge-on or from behind is not drawn.
         */
        private void drawFace(Canvas canvas, Bitmap bitmap, Rect r, float u0, float z0, float u1, float z1) {
            float s0 = eyeDistance / (eyeDistance + z0);
            float s1 = eyeDistance / (eyeDistance + z1);
            float cx = r.exactCenterX();
            float cy = r.exactCenterY();
            float[] dst;
            if (axis == HORIZONTAL) {
                float x0 = cx + u0 * s0;
                float x1 = cx + u1 * s1;
                if (x1 - x0 < 1f) {
                    return;
                }
                float halfHeight = r.height() / 2f;
                dst = new float[]{x0, cy - halfHeight * s0, x1, cy - halfHeight * s1, x1, cy + halfHeight * s1, x0, cy + halfHeight * s0};
            } else {
                float y0 = cy + u0 * s0;
                float y1 = cy + u1 * s1;
                if (y1 - y0 < 1f) {
                    return;
                }
                float halfWidth = r.width() / 2f;
                dst = new float[]{cx - halfWidth * s0, y0, cx + halfWidth * s0, y0, cx + halfWidth * s1, y1, cx - halfWidth * s1, y1};
            }
            float[] src = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
            Matrix matrix = new Matrix();
            if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
                return;
            }
            canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(bitmap, r, new RectF(r), PAINT);
            canvas.restore();
        }

        /** Slow start and slow end. */
        private static float ease(float t) {
            return t * t * (3f - 2f * t);
        }
    }
}
