/*
 * This ViewModel gives the base collect ViewModel a new EnterpriseCollectBookRepo for book
 * favourites.
 */
package com.mitanor.qiye.enterprise.collect.book

import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectVM

class EnterpriseCollectBookVM : EnterpriseBaseCollectVM() {
    override fun getRepo(): EnterpriseCollectBookRepo = EnterpriseCollectBookRepo()
}
