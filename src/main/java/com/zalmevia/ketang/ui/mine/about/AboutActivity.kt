package com.zalmevia.ketang.ui.mine.about

import com.zalmevia.ketang.ui.login.ServiceExplainActivity

class AboutActivity : ServiceExplainActivity() {
    override val descIndex = 3
}
