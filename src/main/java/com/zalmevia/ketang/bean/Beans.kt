package com.zalmevia.ketang.bean

data class AppInfo(val name: String, val appVersion: String)

data class Article(val id: String, val title: String)

typealias ArticleContent = Desc

data class Banner(val image: String)

data class Cars(val title: String, val cars: List<Car>)

data class Car(val id: Int, val tag: String, val subject: Int = 0, var title: String? = null) {
    fun isSubject() = subject
}

data class ChildQues(val title: String, val content: String)

data class Desc(val title: String, val content: String)

data class H5Urls(val practiceUrl: String, val achievementUrl: String, val serviceUrl: String)

data class OneKeyLoginDto(val token: String, val mobile: String)

data class QuestionType(val id: Int, val name: String)

data class SmsCode(val mobile: String)

data class UserInfo(val username: String, val headPortrait: String?, val stat: Stat) {
    data class Stat(val hasBeenDone: Int?, val passRate: Int?, val examTimes: Int?)
}
