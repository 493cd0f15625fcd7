/*
 * Lists the selectable transition themes and ties each one to the effects that render it, a label
 * and a preview image. Each constant is its own subclass that fills in the four abstract methods
 * at the bottom. getTheme() builds a fresh one-element list holding that constant's EFFECT.
 * getThemeName() hands back the string resource id given to the constructor, and
 * getThemeDrawable() returns a drawable id written into the constant body. Constants share no
 * state beyond the two fields each stores, and no method needs another to be called first.
 */
package com.solvonex.albummanagement.util;

import android.support.annotation.StringRes;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.util.FinalMaskBitmap3D.EFFECT;

import java.util.ArrayList;

/**
 * Every constant has a body, so a new theme must supply a constructor pair and all four abstract
 * methods or the enum fails to compile. Declaration order fixes values() and ordinal(), so
 * inserting a constant mid-list shifts the ordinal of each later one.
 */
public enum THEMES {
    /**
     * Normal is the only constant whose list holds EFFECT.NonTheme rather than a directional
     * effect.
     */
    Normal("normal", R.string.normal) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            // A new list is built on each call, so a caller may add to or clear the result without
            // changing what the next caller gets; two calls on Normal give two distinct lists,
            // each holding only NonTheme.
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.NonTheme);
            return array;
        }

        // The argument is never read and the result is null here as in every other constant, so
        // code that needs the effects has to call the no-argument form.
        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            // nameInt was set from the constructor's second argument, so for this constant the
            // value is R.string.normal.
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            // A drawable resource id rather than a string id; unlike the label, it is not passed
            // through the constructor but written into each constant body.
            return R.drawable.jalousie_bt;
        }
    },
    /**
     * A Down_Up suffix in the constant name maps to an EFFECT ending in _BT, so this constant
     * yields a list holding only Jalousie_BT. The Jalousie group has just this constant and
     * Jalousie_Left_Right, with no Up_Down or Right_Left member.
     */
    Jalousie_Down_Up("Jalousie Down Up", R.string.jalousiie_down_up) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Jalousie_BT);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.jalousie_bt;
        }
    },
    /**
     * A Left_Right suffix maps to the _LR effect, giving a one-element list of Jalousie_LR.
     */
    Jalousie_Left_Right("Jalousie Left Right", R.string.jalousie_left_right) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Jalousie_LR);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.jalousie_lr;
        }
    },
    /**
     * First of four Whole3D constants, which between them cover the BT, TB, LR and RL effects, one
     * each.
     */
    Whole3D_Down_Up("Whole3D Down Up", R.string.whole3d_down_up) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Whole3D_BT);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.whole_3d_bt;
        }
    },
    /**
     * An Up_Down suffix maps to _TB, the reverse of the constant above, so the list holds only
     * Whole3D_TB.
     */
    Whole3D_Up_Down("Whole3D Up Down", R.string.whole3d_up_down) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Whole3D_TB);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.whole_3d_tb;
        }
    },
    Whole3D_Left_Right("Whole3D Left Right", R.string.whole3d_left_right) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Whole3D_LR);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.whole_3d_lr;
        }
    },
    /**
     * The string key here is whole3D_right_left with a capital D, while its three siblings use
     * lowercase whole3d keys; renaming the resource has to keep this spelling in step.
     */
    Whole3D_Right_Left("Whole3D Right Left", R.string.whole3D_right_left) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Whole3D_RL);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.whole_3d_rl;
        }
    },
    /**
     * Four SepartConbine constants follow, one per direction, each wrapping the SepartConbine_
     * effect with the matching suffix, here BT for Down_Up.
     */
    SepartConbine_Down_Up("SepartConbine Down Up", R.string.separtConbine_down_up) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.SepartConbine_BT);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.separtcon_down;
        }
    },
    SepartConbine_Up_Down("SepartConbine Up Down", R.string.separtConbine_up_down) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.SepartConbine_TB);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }


        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.separtcon_up;
        }
    },
    /**
     * A Right_Left counterpart follows below; the two differ only in the LR versus RL effect and
     * their drawables.
     */
    SepartConbine_Left_Right("SepartConbine Left Right", R.string.separtConbine_left_right) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.SepartConbine_LR);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.separtcon;
        }
    },
    SepartConbine_Right_Left("SepartConbine Right Left", R.string.separtConbine_right_left) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.SepartConbine_RL);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.separtcon_rote;
        }
    },
    /**
     * The RollInTurn group uses the same suffix mapping as the groups above, so this Down_Up
     * constant yields RollInTurn_BT.
     */
    RollInTurn_Down_Up("RollInTurn Down Up", R.string.rollInTurn_down_up) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.RollInTurn_BT);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.rolln_turn_right;
        }
    },
    RollInTurn_Up_Down("RollInTurn Up Down", R.string.rollInTurn_up_down) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.RollInTurn_TB);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.rolln_turn_left;
        }
    },
    RollInTurn_Left_Right("RollInTurn Left Right", R.string.rollInTurn_left_right) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.RollInTurn_LR);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.rolln_turn_up;
        }
    },
    RollInTurn_Right_Left("RollInTurn Right Left", R.string.rollInTurn_right_left) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.RollInTurn_RL);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.rolln_turn_down;
        }
    },
    /**
     * Last group of four; the semicolon after Roll2D_Right_Left ends the constant list, and the
     * fields and constructor must come after it.
     */
    Roll2D_Down_Up("Roll2D Down Up", R.string.roll2D_down_up) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Roll2D_BT);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.roll2d_bt;
        }
    },
    Roll2D_Up_Down("Roll2D Up Down", R.string.roll2D_up_down) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Roll2D_TB);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.roll2d_tb;
        }
    },
    Roll2D_Left_Right("Roll2D Left Right", R.string.roll2D_left_right) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Roll2D_LR);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.roll2d_lr;
        }
    },
    Roll2D_Right_Left("Roll2D Right Left", R.string.roll2D_right_left) {
        @Override
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> array = new ArrayList<>();
            array.add(EFFECT.Roll2D_RL);
            return array;
        }

        @Override
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array) {
            return null;
        }

        @Override
        public int getThemeName() {
            return nameInt;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.roll2d_rl;
        }
    };

    /**
     * Readable label given as the first constructor argument, for example "Roll2D Left Right" for
     * Roll2D_Left_Right.
     */
    String name;
    /**
     * String resource id from the second constructor argument; every getThemeName() override
     * returns this field unchanged.
     */
    int nameInt;

    THEMES(String name, @StringRes int nameInt) {
        this.name = name;
        this.nameInt = nameInt;
    }

    /**
     * Returns the effects that make up the theme; each constant here returns exactly one, in a
     * list the caller owns.
     */
    public abstract ArrayList<EFFECT> getTheme();

    public abstract ArrayList<EFFECT> getTheme(ArrayList<EFFECT> array);

    /**
     * The int is a resource id, not text, so it must be resolved through a Context or Resources
     * lookup before display.
     */
    public abstract int getThemeName();

    /**
     * Normal and Jalousie_Down_Up both return R.drawable.jalousie_bt, so the drawable id cannot
     * serve to tell themes apart.
     */
    public abstract int getThemeDrawable();

}
