/*
 * Declares the Retrofit endpoints the app calls, each a POST to the same /api/ path with the
 * server action chosen by the method query parameter. Each call returns an RxJava 1 Observable,
 * and no request is sent until something subscribes, as AfterClassFragment does with RxSubscriber.
 * Form-encoded calls send their @Field and @FieldMap values as the form body. Calls with no
 * parameters send an empty body, and submitEvaluate sends its request object through whatever
 * converter the Retrofit instance was built with. Responses are parsed straight into the declared
 * bean types.
 */
package ixnozo.org.evaluationsystem.app.network;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.bean.EvaluateFilterBean;
import ixnozo.org.evaluationsystem.app.bean.EvaluateRankBean;
import ixnozo.org.evaluationsystem.app.bean.EvaluateStudentBean;
import ixnozo.org.evaluationsystem.app.bean.EvaluationRequest;
import ixnozo.org.evaluationsystem.app.bean.Group;
import ixnozo.org.evaluationsystem.app.bean.HomePageBean;
import ixnozo.org.evaluationsystem.app.bean.Indicator;
import ixnozo.org.evaluationsystem.app.bean.IndicatorClassBean;
import ixnozo.org.evaluationsystem.app.bean.IndicatorFilterSubject;
import ixnozo.org.evaluationsystem.app.bean.Record;
import ixnozo.org.evaluationsystem.app.bean.SearchBean;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.bean.Subject;
import ixnozo.org.evaluationsystem.app.bean.Version;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportAllScoreBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyCategoryBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyClassBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyClassDetailsBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyStudentBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportRatingInfoBean;

public interface IApiService {

	/** 登录 */
	@FormUrlEncoded
	@POST("/api/?method=user.login")
	Observable<Subject> login(@FieldMap Map<String, Object> params);

	/** 首页数据 */
	@POST("/api/?method=teacher.index")
	Observable<HomePageBean> getHomePageData();

	/** 记录列表 */
	@FormUrlEncoded
	@POST("/api/?method=rating.ratingList")
	Observable<Record> getEvaluationList(@FieldMap Map<String, Object> params);

	/** 获取指标列表 */
	@FormUrlEncoded
	@POST("/api/?method=category.categoryList")
	Observable<Indicator> getIndicatorList(@FieldMap Map<String, Object> params);

	/**
	 * 科目筛选
	 */
	@FormUrlEncoded
	@POST("/api/?method=category.subjectUnit")
	Observable<IndicatorFilterSubject> getIndicatorFilterList(@FieldMap Map<String, Object> params);

	/**
	 * 获取提交评价的学生
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.ratingByStudentRating")
	Observable<Record> getStudentEvaluate(@FieldMap Map<String, Object> params);

	/** 获取我的班级列表 */
	@POST("/api/?method=user.myClassList")
	Observable<ClassBean> getMyClassList();

	/** 班级成员 */
	@FormUrlEncoded
	@POST("/api/?method=user.classStudentList")
	Observable<Student> getClassMember(@Field("class_id") int class_id);

	/**
	 * Sends the group id as the group_id form field. The result is a plain BaseResponse, so
	 * callers learn only success or failure, not any updated group list.
	 */
	@FormUrlEncoded
	@POST("/api/?method=group.delGroup")
	Observable<BaseResponse> deleteGroup(@Field("group_id") String group_id);

	/**
	 * 获取分组列表
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/?method=group.groupList")
	Observable<Group> getGroupList(@Field("class_id") int class_id);

	/**
	 * 获取分组成员
	 */
	@FormUrlEncoded
	@POST("/api/?method=group.showGroup")
	Observable<Student> getGroupMember(@Field("group_id") String group_id);

	/**
	 * 创建编辑分组
	 * 
	 * @param student_ids
	 *            分组中学生
	 */
	@FormUrlEncoded
	@POST("/api/?method=group.changeGroup")
	Observable<BaseResponse> createEditGroup(@FieldMap Map<String, Object> params,@Field("student_ids[]") List<String> student_ids);

	/**
	 * 提交评价
	 */
	@POST("/api/?method=rating.submitRating")
	Observable<BaseResponse> submitEvaluate(@Body EvaluationRequest evaluationRequest);

	/**
	 * 修改评价
	 */
	@FormUrlEncoded
	@POST("/api/?method=rating.editRating")
	Observable<BaseResponse> modifyEvaluation(@Field("rating_id") String rating_id,@Field("score") int score );
	/**
	 * 撤销评价
	 */
	@FormUrlEncoded
	@POST("/api/?method=rating.revokeRating")
	Observable<BaseResponse> withdrawEvaluation(@Field("rating_id") String rating_id);
	
	/**
	 * 修改密码
	 * 
	 * @param old_pwd
	 *            ：原密码
	 * @param new_pwd
	 *            ：新密码
	 * @param renew_pwd
	 *            ：重复密码
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/?method=user.changePwd")
	Observable<BaseResponse> modifyPwd(@Field("old_pwd") String old_pwd,@Field("new_pwd") String new_pwd,@Field("renew_pwd") String renew_pwd);
	/**
	 * 获取评价筛选
	 * 
	 */
	@POST("/api/?method=teacher.termSubjectList")
	Observable<EvaluateFilterBean> getEvaluateFilter();


	/**
	 * 获取评价排序列表
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.ratingOrderList")
	Observable<EvaluateRankBean> getEvaluateRank(@Field("page") int page, @Field("type") int type);
	/**
	 * 获取表现
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.followstudent")
	Observable<EvaluateStudentBean> getEvaluateStudent(@Field("follow_flag") int follow_flag, @Field("day_type") int day_type,@Field("rating_type") int rating_type);
	/**
	 * 获取班级评分列表
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.ratingByClassList")
	Observable<EvaluateRankBean> getEvaluateByClass(@Field("day_type") int day_type, @Field("subject_id") String subject_id);


	/**
	 * 获取班级单元评分
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.ratingByUnitList")
	Observable<EvaluateRankBean> getEvaluateByUnit(@Field("day_type") int day_type, @Field("subject_id") String subject_id, @Field("class_id") String class_id);
	/**
	 * 获取指标评分
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.ratingByPointList")
	Observable<EvaluateRankBean> getEvaluateByIndicator(@Field("day_type") int day_type, @Field("unit_id") String unit_id, @Field("class_id") String class_id, @Field("subject_id") String subject_id);
	/**
	 * 搜索
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.studentSearch")
	Observable<SearchBean> searchStudentIndicator(@Field("keyword") String keyword);
	/**
	 * 获取指标班级
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.moreRatingByClassList")
	Observable<IndicatorClassBean> getIndicatorClass(@Field("cid") String cid);
	/**
	 * 获取指标班级学生
	 */
	@FormUrlEncoded
	@POST("/api/?method=teacher.ratingByStudentList")
	Observable<Student> getIndicatorClassStudent(@Field("day_type") int day_type ,@Field("cid") String cid,@Field("class_id") String class_id);

	/**
	 * 获取最新的版本号
	 * 
	 */
	@FormUrlEncoded
	@POST("/api/?method=user.getVersion")
	Observable<Version> getVersion(@Field("VERSION") String version);

	/**
	 * 获取数据课堂班级列表
	 */
	@FormUrlEncoded
	@POST("/api/?method=statistics.myClass")
	Observable<DataReportMyClassBean> getStatisticsMyClass(@Field("day_type") int day_type, @Field("subject_id") int subject_id, @Field("page") int page);

	/**
	 * 获取数据课堂评价排行
	 */
	@FormUrlEncoded
	@POST("/api/?method=statistics.myStudent")
	Observable<DataReportMyStudentBean> getStatisticsMyStudent(@Field("day_type") int day_type,@Field("subject_id") int subject_id,@Field("class_id") int class_id,@Field("page") int page);

	/**
	 * 获取数据课堂消息通知
	 */
	@FormUrlEncoded
	@POST("/api/?method=statistics.ratingInfo")
	Observable<DataReportRatingInfoBean> getStatisticsRatingInfo(@Field("class_id") int class_id,@Field("rating_type") int rating_type,@Field("page") int page);

	/**
	 * 获取数据课堂数据纵览
	 */
	@POST("/api/?method=statistics.allScore")
	Observable<DataReportAllScoreBean> getStatisticsAllScore();

	/**
	 * 我的类别
	 */
	@FormUrlEncoded
	@POST("/api/?method=statistics.myCategory")
	Observable<DataReportMyCategoryBean> getStatisticsMyCategory(@Field("page") int page);

	/**
	 * 获取班级详细信息
	 */
	@Deprecated
	@FormUrlEncoded
	@POST("/api/?method=statistics.classInfo")
	Observable<DataReportMyClassDetailsBean> getStatisticsClassDetailsInfo(@Field("class_id") int class_id);

	/**
	 * 获取班级趋势图
	 */
	@FormUrlEncoded
	@POST("/api/?method=statistics.classTrendSearch")
	Observable<DataReportChartBean> getStatisticsClassTrendSearch(@Field("class_id") int class_id, @Field("day_type") int day_type);


}
