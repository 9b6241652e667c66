/*
 * UI state hooks a player view implements: normal, preparing, buffering, playing, paused, complete
 * and error, plus a progress reset.
 */
package com.mitanor.qiye.service;

public interface AudioUIShowListener {
    void  changeUiToNormal();
    void  changeUiToPreparingShow();
    void  changeUiToPlayingBufferingShow();
    void  changeUiToPlayingShow();
    void  changeUiToPauseShow();
    void  changeUiToCompleteShow();
    void  changeUiToError();
    void  resetProgressAndTime();
}
