package com.renlevo.activity;

/**
 * 举报：与意见反馈同一页面、同一接口（JBPATH），另带被举报内容的 what、what_id
 */
public class ReportActivity extends FeedbackActivity {
}
