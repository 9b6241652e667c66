/*
 * Base activity whose theme follows the product version: the enterprise theme when the enterprise
 * flag is set, and the personal theme otherwise.
 */
package com.mitanor.shukebase

import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.shukebase.util.AppInfoUtil

/**
 * 基于主题的activity
 */
abstract class ThemeBaseActivity :BaseVmActivity(){
    override fun getThemeStyle(): Int {
        return if (AppInfoUtil.isQiYeVersion()){
            R.style.EnterpriseTheme
        }else{
            R.style.PersonalTheme
        }
    }

}
