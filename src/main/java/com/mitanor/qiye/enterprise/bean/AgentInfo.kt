/*
 * Immutable value holding an agent's title, contact name and contact mobile.
 */
package com.mitanor.qiye.enterprise.bean

data class AgentInfo(val agentTitle: String, val contactName: String, val contactMobile: String)
