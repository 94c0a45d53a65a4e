/*
 * Holds the server base address, a second root address, and the relative endpoint paths that the
 * request classes name in their HttpInlet annotations.
 */
package com.welroren.ay.net;

public interface Net {
    /**
     * Ends with a slash, while none of the paths below starts with one.
     */
    public String SERVER = "http://203.0.113.42/index.php/Auntie/";
    public String PIC_URL = "http://203.0.113.42/";

    /**
     * Each path is referenced by a request class annotation; for example PostReg names INTEL_REG
     * and GetOrderList names INTEL_ORDER_LIST.
     */
    public String INTEL_REG = "User/reg";//注册
    public String INTEL_FIND_PWD_ONE = "User/recoverpass";//找回密码(第1步)
    public String INTEL_FIND_PWD_TWO = "User/recoverpass2";//找回密码(第2步)
    public String INTEL_RECOVER_SENDSMS = "User/recover_sendsms";//服务器向用户手机发送验证码
    public String INTEL_SENSMS = "User/sendsms";//服务器向用户手机发送验证码
    public String INTEL_LOGIN = "User/login";//登陆
    public String INTEL_MYUSER = "User/myuser";//我
    public String INTEL_MESSAGE = "Message/index";//消息
    public String INTEL_HOME = "Home/index";//首页
    public String INTEL_ORDER_LIST = "Order/order_state";//订单列表
    public String INTEL_ORDER_DETAIL = "Order/detail_order";//订单详情
    public String INTEL_COORDINATE = "Home/coordinate";//保姆坐标
    public String INTEL_SERVICETYPE = "User/servicetype";//服务类型
    public String INTEL_QIANGDAN = "Home/grab_one";//抢单
    public String INTEL_START_TIME = "Order/start_time";//开始服务
    public String INTEL_End_TIME = "Order/end_time";//结束服务
    public String INTEL_CHANGE_TYPE = "Order/distance";//保姆位置
    public String INTEL_DELETE_URL = "Order/delete_order";//删除订单，取消订单
    public String INTEL_CANCEL_ORDER = "Order/cancel_order";//取消订单，订单状态改为“已取消
    public String INTEL_YIJIAN = "Feedback/message";//意见反馈
    public String INTEL_LOOK_PINGLUN = "Order/view";//查看评论
    public String INTEL_LOOK_LUXIAN = "Home/map_directions";//查看路线
    public String INTEL_MY_ORDER = "Order/index";//我的订单列表
    public String XIUGAI_USER_ICON = "User/modify_avatar";//修改用户头像
    public String INTEL_CHANGE_PWD = "User/changePassword";//修改密码
}
