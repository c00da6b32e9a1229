/*
 * Shared string keys for bundles and storage, base addresses for the web service, broadcast action
 * names, and mutable static state read and written across the app, such as the session token and
 * filter indexes. The final strings are compile-time constants inlined into callers. The non-final
 * statics are plain global variables that any class can change at any time without
 * synchronization.
 */
package ixnozo.org.evaluationsystem.app.utils;

/**
 * 静态变量集合
 */
public class ConstantUtils {
    public static final String IN_CLASS_KEY = "in_class_key";
    public static final String MORAL_KEY = "moral_key";
    public static final String AFTER_CLASS_KEY = "after_class_key";

    /**
     * The detail base has no trailing slash and the other ends with one, so a path joins onto each
     * differently.
     */
    public static final String API_HOST_URL_DETAIL = "http://api.schooleval.example/h5";
    public static final String API_HOST_URL_NEW = "http://api.schooleval.example/";
    /**
     * Extra and preference keys; most values mirror the constant name in lowercase, but
     * EVALUATE_TYPE does not, so search by value as well when tracing a key.
     */
    public static final String TOKEN = "token";
    public static final String CID = "cid";
    public static final String INDICATOR_DETAIL = "indicator_detail";
    public static final String INDICATOR_ID = "indicator_id";
    public static final String GROUP = "group";
    public static final String IN_CLASS = "in_class";//课内在线
    public static final String STUDENTS = "students";
    public static final String SCAN_CODE = "scan_code";
    public static final String IS_EVALUATE = "is_evaluate";
    public static final String IS_SEARCH = "is_search";
    public static final String MEMBER_ID_LIST = "member_id_list";
    public static final String EVALUATION_TYPE = "evaluation_type";
    public static final String STUDENT_ID = "student_id";
    public static final String STUDENT_NAME = "student_name";
    public static final String TEACHER_ID = "teacher_id";
    public static final String CLASS_ID = "class_id";
    public static final String SUBJECT_ID = "subject_id";
    public static final String IS_FIRST_LOAD = "is_first_load";//第一次加载
    public static final String STUDENT_POINT = "student_point";
    public static final String TITLE_NAME = "title_name";
    public static final String USER_NAME = "user_name";
    public static final String TEACHER_NAME = "teacher_name";
    public static final String SUBJECTS = "subjects";
    public static final String IS_CREATE = "is_create";
    public static final String DATE_TYPE = "date_type";
    public static final String FILTER_POSITION = "filter_position";//选择时间请求接口对应的值
    public static final String TIME_TYPE = "time_type";
    public static final String TIME_TITLE = "time_title";
    public static final String STUDENT = "student";//学生信息
    public static final String URL = "url";//链接地址
    public static final String FILTER_TITLE = "filter_title";
    public static final String IS_EVALUATE_INDICATOR = "is_evaluate_indicator";//是否评价过指标
    public static final String IS_EVALUATE_CLASS = "is_evaluate_class";//是否对其他班级进行评价
    public static final String IS_STUDENT = "is_student";//是否学生
    public static final String IS_EVALUATE_UNIT = "is_evaluate_unit";//是否对单元进行评价
    public static final String UNIT_ID = "unit_id";
    public static final String RECORD_FILTER = "record_filter";//记录筛选状态
    public static final String CLASS_INFO = "class_info" ;//班级信息
    public static final String EVALUATE_TYPE = "pingjia_type";//评价类别
    public static final String LOCAL_VERSION = "local_version";//本地版本
    //是否允许NFC
    public static boolean isNfcEnable = true;
    /**
     * Session values held only in memory; they reset when the process restarts.
     */
    public static String token = "";
    public static String version = "";
    /**
     * Public, non-final arrays: writing an element or reassigning the field changes it for every
     * reader.
     */
    public static String[] yearArray = {"2015", "2016", "2017", "2018", "2019"};
    /**
     * Holds five school-subject names.
     */
    public static String[] monthArray={"语文","数学","英语","体育","劳技"};
    /**
     * Holds 31 zero-padded day strings, so index i holds day i + 1; for example, index 8 holds 09.
     */
    public static String[] dateArray={"01","02","03","04","05","06","07","08","09","10","11","12","13","14"
            ,"15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    /**
     * Non-final counters starting at 0.
     */
    public static int filterLeftIndex = 0;
    public static int evaluateType = 0;

    //课内评价 唯一存储标记
    public static int CLASS_INDEX ;

    //课内各学科 唯一存储标记
    public static String IN_CLASS_UNIT_CACHE_KEY = "" ;
    // 课后拓展 唯一存储标记
    public static String AFTER_CLASS_UNIT_CACHE_KEY = "" ;

    //德育 唯一存储标记
    public static String MORAL_UNIT_CACHE_KEY = "" ;

    //课内评价 切换年级 唯一存储标记
    public static String IN_CLASS_GRADE_CACHE_KEY = "IN_CLASS_GRADE_CACHE_KEY";

    //课内评价 切换学科 唯一存储标记
    public static String IN_CLASS_SUBJECT_CACHE_KEY = "IN_CLASS_SUBJECT_CACHE_KEY";

    //学期信息
    public static String[] TERM_INFORMATION = {"本学期", "本周", "本月"};


    /**
     * Action strings for broadcast intents; interface fields are implicitly public static final,
     * and each value is distinct so a receiver can filter on exactly one.
     */
    public interface BROADCAST_ACTION {
        //关闭当前页面
        String CLOSE_SELF = "action.receiver.self.close";
        //首页信息更新
        String UPDATE_HOMEPAGE = "action.receiver.homepage.updated";
        //专注力记录页面分类扫描动态列表刷新
        String UPDATE_RECORD_FILTER = "action.receiver.record.filter.updated";
        //专注力记录页面点评列表刷新
        String UPDATE_RECORD = "action.receiver.record.updated";
        //我评价过的页面列表点评刷新
        String UPDATE_MY_CLASS = "action.receiver.myclass.updated";
        //评价过的学生刷新
        String UPDATE_EVALUATE_STUDENT = "action.receiver.evaluate.student.updated";
        //学生详情页面刷新
        String UPDATE_STUDENT_DETAIL = "action.receiver.student.detail.updated";
        //评价页面统计页加分减分刷新
        String UPDATE_EVALUATE_DETAIL_LIST = "action.receiver.evaluate.detail.list.updated";
        //课内在线点评列表刷新
        String UPDATE_IN_CLASS = "action.receiver.in_class.updated";
        //查询选择班级刷新
        String UPDATE_SEARCH = "action.receiver.search.updated";
        //课内在线/课后拓展学生排名刷新
        String UPDATE_RANK = "action.receiver.rank.updated";

        //指标详情刷新班级列表
        String UPDATE_INDICATOR_CLASS = "action.receiver.indicator.class.updated";
        
        //指标详情刷新班级学生
        String UPDATE_INDICATOR_CLASS_STUDENT = "action.receiver.indicator.class.student.updated";
        //我的班级页面teacher刷新
        String UPDATE_CLASS = "action.receiver.class.updated";
        //班级老师刷新
        String UPDATE_CLASS_MEMBER = "action.receiver.class.member.updated";
    }

    /**
     * Two distinct int codes, 100 and 101, so a result handler can tell which one came back.
     */
    public interface BUNDLE_EXTRA {
        int RESULT_STUDENT = 100;
        int RESULT_MEMBER = 101;
    }
}
