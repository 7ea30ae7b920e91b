/*
 * Starts the service by passing the container names spring and jetty to Dubbo's container Main.
 */
package com.taldetor.platform.device;

import com.alibaba.dubbo.container.Main;

import java.io.IOException;

public class ServerMain {
	public static void main(String[] args) throws IOException {
		   System.out.println("Starting Service .class..");
		   String[] args1 = {"spring", "jetty"};
		  Main.main(args1);
		  System.out.println("...服务启动完毕！");
    }
}
