package com.mitanor.base.utils

// Logging is disabled; the message is ignored.
fun <T : Any> T.log(msg: String) {
}
