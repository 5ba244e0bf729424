package com.zensadex.masterdisease.adapter;

/**
 * PlayVIdeoListCommentAdapter 与 StudyappraiseAdapter 中只声明、从未使用的字段类型，没有任何成员。
 */
public class PlayVIdeoListCommentAdapter2 {
}
