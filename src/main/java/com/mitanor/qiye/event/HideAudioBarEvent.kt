/*
 * Carries no data. Its type alone signals hiding the audio bar.
 */
package com.mitanor.qiye.event

class HideAudioBarEvent
