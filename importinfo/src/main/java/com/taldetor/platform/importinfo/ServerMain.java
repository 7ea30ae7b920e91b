/*
 * Starts the service by passing the container names spring and jetty to Dubbo's container Main,
 * printing a message before and after.
 */
package com.taldetor.platform.importinfo;

import com.alibaba.dubbo.container.Main;

import java.io.IOException;

/**
 *  服务接口启动类<br>
 *      启動dubbo容器（spring、jetty）
 */
public class ServerMain {

    /**
     * @param args 参数
     */
    public static void main(String[] args) throws IOException {
        System.out.println("Starting Service .class..");

        String[] args1 = {"spring", "jetty"};
        Main.main(args1);
        System.out.println("...服务启动完毕！");
    }
}
