package com.zalmevia.ketang.ui.mine.online

import com.zalmevia.ketang.common.utils.ConvertH5UrlManager
import com.zalmevia.ketang.ui.mine.achievement.AchievementActivity

class OnlineServiceActivity : AchievementActivity() {
    override fun pageUrl() = ConvertH5UrlManager.getOnlineServiceUrl()
}
