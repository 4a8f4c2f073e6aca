package com.syvinia.iot.include.entity.vertx;

/**
 * @Description vertx常量
 */
public class VertxCons {
    /**
     * vertx监听topic前缀
     */
    public static String VERTX_MESSAGE_EVENT_TOPIC = "com/syvinia/osgi/plugin/vertx/";
}
