package com.valrovo.lingjiao.base.request;

/**
 * Ids are Strings so that null can be sent; per the notes, a null cateid or grade drops that
 * filter.
 */
public class MallBookRequest {
    int index;
    int size;
    String keyword;
    /**
     * cateid	分类ID	int	必选，如果传值null，则不参与搜索条件
     */
    String cateid;
    /**
     * subjectid	学科ID	int	必选
     */
    String subjectid;
    /**
     * grade	年级	int	必选，如果传值null，则不参与搜索条件
     */
    String grade;
    /**
     * pressid	出版社ID	int	必选
     */
    String pressid;

    /**
     * 商城搜索请求，
     * @param index
     * @param size
     * @param keyword
     * @param cateid
     * @param subjectid
     * @param grade
     * @param pressid
     */
    public MallBookRequest(int index, int size, String keyword, String cateid, String subjectid, String grade, String pressid) {
        this.index = index;
        this.size = size;
        this.keyword = keyword;
        this.cateid = cateid;
        this.subjectid = subjectid;
        this.grade = grade;
        this.pressid = pressid;
    }

    /**
     * Subject only: keyword, category, grade and press are all null.
     */
    public MallBookRequest(int index, int size, String subjectid) {
        this.index = index;
        this.size = size;
        this.keyword = null;
        this.cateid = null;
        this.subjectid = subjectid;
        this.grade = null;
        this.pressid = null;
    }

    /**
     * Keyword, cateid and pressid are never assigned here, so they keep their default null.
     */
    public MallBookRequest(int index, int size, String subjectid, String grade) {

        this.index = index;
        this.size = size;
        this.subjectid = subjectid;
        this.grade = grade;
    }
}
