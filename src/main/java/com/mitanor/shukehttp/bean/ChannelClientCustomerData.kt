/*
 * Wraps a non-null ChannelClientCustomer under the channelClientCustomerToken property.
 */
package com.mitanor.shukehttp.bean

data class ChannelClientCustomerData( val channelClientCustomerToken: ChannelClientCustomer)
