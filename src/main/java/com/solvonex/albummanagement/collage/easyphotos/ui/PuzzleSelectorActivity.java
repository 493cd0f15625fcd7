package com.solvonex.albummanagement.collage.easyphotos.ui;

/**
 * Photo picker for a collage: the app's PuzzleActivity screen, which hosts the folder picker
 * (CollageFragmentFloderNew) that hands the chosen photos to the collage editor.
 */
public class PuzzleSelectorActivity extends com.solvonex.albummanagement.ui.activity.PuzzleActivity {
}
