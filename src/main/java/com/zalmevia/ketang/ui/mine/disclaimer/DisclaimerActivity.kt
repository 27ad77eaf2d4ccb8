package com.zalmevia.ketang.ui.mine.disclaimer

import com.zalmevia.ketang.ui.login.ServiceExplainActivity

class DisclaimerActivity : ServiceExplainActivity() {
    override val descIndex = 2
}
