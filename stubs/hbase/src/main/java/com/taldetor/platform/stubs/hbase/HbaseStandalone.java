/*
 * Runs a real HBase master in-process on a daemon thread, with a fresh temporary directory and
 * ZooKeeper on port 2181, then creates each missing table named in the schema.hbase resource;
 * start reuses anything already listening on port 2181, and split retries up to 300 times until a
 * region starts at the split point.
 */
package com.taldetor.platform.stubs.hbase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.DoNotRetryIOException;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.TableDescriptorBuilder;
import org.apache.hadoop.hbase.master.HMaster;
import org.apache.hadoop.hbase.master.HMasterCommandLine;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * 本地HBase：不是替代品，而是以单机模式启动真正的 Apache HBase
 * （HMaster start，ZooKeeper 在 2181 端口，每次启动都用新的临时目录），
 * 然后按 base 的 schema.hbase 建好所有表。
 * main 启动后一直运行；start 供测试调用，建好表即返回，2181 端口已有 HBase 时直接复用；
 * split 供测试把表分成多个 region。
 */
public class HbaseStandalone {

	private static final String QUORUM = System.getProperty("hbase.zookeeper.quorum", "127.0.0.1");

	public static void main(String[] args) throws Exception {
		Thread master = startMaster();
		createTables();
		System.out.println("HBase is running, ZooKeeper on " + QUORUM + ":2181");
		master.join();
	}

	/**
	 * 启动（或复用）本地HBase并建表
	 */
	public static synchronized void start() throws Exception {
		if (!listening()) {
			startMaster();
		}
		createTables();
	}

	private static boolean listening() {
		try (Socket socket = new Socket(QUORUM, 2181)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static Thread startMaster() throws Exception {
		final Configuration conf = HBaseConfiguration.create();
		conf.set("hbase.tmp.dir", Files.createTempDirectory("hbase-standalone").toString());
		conf.set("hbase.zookeeper.property.clientPort", "2181");
		// A port of -1 disables the web UI that HBase serves by default for the master and region
		// server.
		conf.setInt("hbase.master.info.port", -1);
		conf.setInt("hbase.regionserver.info.port", -1);
		conf.setBoolean("hbase.unsafe.stream.capability.enforce", false);
		Thread master = new Thread(() -> {
			HMasterCommandLine commandLine = new HMasterCommandLine(HMaster.class);
			commandLine.setConf(conf);
			try {
				commandLine.run(new String[] {"start"});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "hbase-standalone");
		master.setDaemon(true);
		master.start();
		return master;
	}

	/**
	 * 按 schema.hbase（每行一条 hbase shell 的 create 语句）建表，已有的表跳过
	 */
	private static void createTables() throws Exception {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				HbaseStandalone.class.getResourceAsStream("/schema.hbase"), StandardCharsets.UTF_8));
				Connection connection = ConnectionFactory.createConnection(clientConf());
				Admin admin = connection.getAdmin()) {
			String line;
			while ((line = reader.readLine()) != null) {
				List<String> names = new ArrayList<String>();
				Matcher matcher = Pattern.compile("'([^']+)'").matcher(line);
				while (matcher.find()) {
					names.add(matcher.group(1));
				}
				if (names.isEmpty() || admin.tableExists(TableName.valueOf(names.get(0)))) {
					continue;
				}
				TableDescriptorBuilder table = TableDescriptorBuilder.newBuilder(TableName.valueOf(names.get(0)));
				for (String family : names.subList(1, names.size())) {
					table.setColumnFamily(ColumnFamilyDescriptorBuilder.of(family));
				}
				admin.createTable(table.build());
			}
		}
	}

	/**
	 * 供测试调用：在 splitPoint 处把表分成两个 region，等到新 region 出现（刚分过的 region 要等其合并完才能再分）
	 */
	public static void split(String table, String splitPoint) throws Exception {
		try (Connection connection = ConnectionFactory.createConnection(clientConf()); Admin admin = connection.getAdmin()) {
			TableName name = TableName.valueOf(table);
			byte[] point = Bytes.toBytes(splitPoint);
			for (int i = 0; i < 300 && admin.getRegions(name).stream().noneMatch(region -> Bytes.equals(region.getStartKey(), point)); i++) {
				try {
					admin.split(name, point);
				} catch (DoNotRetryIOException e) {
					// 正在分，或刚分过还没合并完：稍后再试
				}
				Thread.sleep(200);
			}
		}
	}

	private static Configuration clientConf() {
		Configuration conf = HBaseConfiguration.create();
		conf.set("hbase.zookeeper.quorum", QUORUM);
		conf.set("hbase.zookeeper.property.clientPort", "2181");
		return conf;
	}
}
