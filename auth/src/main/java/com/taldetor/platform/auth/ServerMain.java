package com.taldetor.platform.auth;

import com.alibaba.dubbo.container.Main;

import java.io.IOException;

public class ServerMain {
    
    public static void main(String[] args) throws IOException {
        System.out.println("Starting Service .class..");
        // Each argument names a Dubbo container to load, here spring then jetty.
        String[] param = new String[2];
        param[0] = "spring";
        param[1] = "jetty";
        Main.main( param );
        System.out.println("...服务启动完毕！");
    }

}
