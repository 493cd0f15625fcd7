package com.solvonex.albummanagement.ui.bean;

/**
 * The fields of one cloud (FCM) data message, stored as JSON with Gson.
 */
public class PushMessageBean {

    private String type;
    private String country;
    private String language;
    private String news_title;
    private String news_image;
    private String words_ori;
    private String words_trans;
    private String action;
    private String url;
    private String full_ctrl;
    private String sentence_mode;
    private String allSentences;
    private String window_ctrl;
    private String fullAdReadyCtrl;
    private String messageTitle;
    private String showAdDelayTime;
    private String installDelayHour;
    private String notifyImageUrl;
    private String ivNotifyTitle;
    private String ivNofityContent;
    private String foregroundIsAccept;
    private String time;

    public void setType(String type) {
        this.type = type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public void setWords_ori(String words_ori) {
        this.words_ori = words_ori;
    }

    public void setWords_trans(String words_trans) {
        this.words_trans = words_trans;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFull_ctrl(String full_ctrl) {
        this.full_ctrl = full_ctrl;
    }

    public void setSentence_mode(String sentence_mode) {
        this.sentence_mode = sentence_mode;
    }

    public void setAllSentences(String allSentences) {
        this.allSentences = allSentences;
    }

    public void setWindow_ctrl(String window_ctrl) {
        this.window_ctrl = window_ctrl;
    }

    public void setFullAdReadyCtrl(String fullAdReadyCtrl) {
        this.fullAdReadyCtrl = fullAdReadyCtrl;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setShowAdDelayTime(String showAdDelayTime) {
        this.showAdDelayTime = showAdDelayTime;
    }

    public String getInstallDelayHour() {
        return installDelayHour;
    }

    public void setInstallDelayHour(String installDelayHour) {
        this.installDelayHour = installDelayHour;
    }

    public void setNotifyImageUrl(String notifyImageUrl) {
        this.notifyImageUrl = notifyImageUrl;
    }

    public void setIvNotifyTitle(String ivNotifyTitle) {
        this.ivNotifyTitle = ivNotifyTitle;
    }

    public void setIvNofityContent(String ivNofityContent) {
        this.ivNofityContent = ivNofityContent;
    }

    public void setForegroundIsAccept(String foregroundIsAccept) {
        this.foregroundIsAccept = foregroundIsAccept;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "PushMessageBean{" +
                "type='" + type + "'" +
                ", country='" + country + "'" +
                ", language='" + language + "'" +
                ", news_title='" + news_title + "'" +
                ", news_image='" + news_image + "'" +
                ", words_ori='" + words_ori + "'" +
                ", words_trans='" + words_trans + "'" +
                ", action='" + action + "'" +
                ", url='" + url + "'" +
                ", full_ctrl='" + full_ctrl + "'" +
                ", sentence_mode='" + sentence_mode + "'" +
                ", allSentences='" + allSentences + "'" +
                ", window_ctrl='" + window_ctrl + "'" +
                ", fullAdReadyCtrl='" + fullAdReadyCtrl + "'" +
                ", messageTitle='" + messageTitle + "'" +
                ", showAdDelayTime='" + showAdDelayTime + "'" +
                ", installDelayHour='" + installDelayHour + "'" +
                ", notifyImageUrl='" + notifyImageUrl + "'" +
                ", ivNotifyTitle='" + ivNotifyTitle + "'" +
                ", ivNofityContent='" + ivNofityContent + "'" +
                ", foregroundIsAccept='" + foregroundIsAccept + "'" +
                ", time='" + time + "'" +
                '}';
    }
}
