/*
 * Pairs one downloaded track with its multi-select checked state.
 */
package com.mitanor.qiye.domain.download.downloaded

import com.mitanor.shukebase.db.MusicBean

data class DownloadedBean(var item : MusicBean?,var isChecked: Boolean = false)
