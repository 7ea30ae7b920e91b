/*
 * Wraps the HBase client API in static helpers that create and drop tables, write, increment and
 * delete cells, and read rows back as maps from qualifier to string value. A static initializer
 * fills the shared Configuration when the class loads. Every operation then opens its own
 * Connection from it, takes an Admin or Table, does one piece of work and closes both in nested
 * finally blocks, the admin or table first and the connection last. The read methods differ only
 * in how they build the Get or Scan. Each flattens every Result the same way, keying cells by
 * qualifier alone and adding the row key under "rowKey". Failures are logged and rethrown, so
 * callers still receive the original exception.
 */
package com.taldetor.platform.base.hbase;

import com.taldetor.platform.base.common.FilterComparatorType;
import com.taldetor.platform.base.common.Page;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.MasterNotRunningException;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.ZooKeeperConnectionException;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HBaseAdmin;
import org.apache.hadoop.hbase.client.Increment;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.filter.BinaryComparator;
import org.apache.hadoop.hbase.filter.BinaryPrefixComparator;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.FamilyFilter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.PageFilter;
import org.apache.hadoop.hbase.filter.QualifierFilter;
import org.apache.hadoop.hbase.filter.RegexStringComparator;
import org.apache.hadoop.hbase.filter.RowFilter;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.filter.SubstringComparator;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.Logger;

public class HbaseUtil {
	private static final Logger logger = Logger.getLogger(HbaseUtil.class);
	/**
	 * Read by getConnection for every operation and assigned by initHbaseUtil; because it is
	 * public and not final, replacing it changes the settings of all connections opened
	 * afterwards.
	 */
	public static Configuration conf = null;
	public HBaseAdmin admin = null;


	static {
		// Runs once when the class is first loaded, so conf is filled before any static method can
		// reach getConnection; the boolean result is ignored here.
		initHbaseUtil();
	}
	/**
	 * 初始化HbaseUtil
	 */
	public static boolean initHbaseUtil() {
		// Builds a fresh Configuration from the HBase defaults found on the classpath, then
		// overrides the ZooKeeper quorum and client port, the retry pause and count, and the RPC,
		// operation and scanner timeouts.
		try {
			conf = HBaseConfiguration.create();
			// A JVM system property named hbase.zookeeper.quorum, when set, takes precedence over
			// the built-in default host.
			String zookeeperIP = System.getProperty("hbase.zookeeper.quorum", "192.168.200.252");
			conf.set("hbase.zookeeper.quorum", zookeeperIP);
			conf.set("hbase.zookeeper.property.clientPort", "2181");
		    // The pause and the three timeout settings below are millisecond values in HBase's
		    // configuration.
		    conf.set("hbase.client.pause", "1000");   
		    conf.set("hbase.client.retries.number", "15");   
		    conf.set("hbase.rpc.timeout", "2000");     
		    conf.set("hbase.client.operation.timeout", "3000");  
		    conf.set("hbase.client.scanner.timeout.period", "10000"); 
			return true;
		} catch (Exception e) {
			// Errors become a false result instead of an exception, so conf may then be null on
			// first load or only partly configured.
			logger.error("错误：初始化HbaseUtil失败！", e);			
		}
		return false;
	}
    
    public static Connection getConnection() throws IOException {  
        try {
			// Each call creates a new connection that the caller owns and must close, as every
			// method below does in its outer finally block.
			return ConnectionFactory.createConnection(conf);
		} catch (IOException e) {
			// The trace is printed and the same exception rethrown, so the caller still gets the
			// IOException.
			e.printStackTrace();
			throw e;
		} 
    } 

	
	/**
	 * 创建表
	 * 
	 * @param tableName 表名
	 * @param familys 列族名数组
	 * @throws Exception
	 */
	public static void creatTable(String tableName, String[] familys) throws Exception {
		Connection connection = getConnection();
	    try {
			Admin admin = connection.getAdmin();
		    try {
		    	HTableDescriptor tableDesc = new HTableDescriptor(TableName.valueOf(tableName));
		    	// familys must be non-null; each name becomes one column family with default
		    	// settings, so {"basic", "ext"} gives a table with the families basic and ext.
		    	for (int i = 0; i < familys.length; i++) {
		    		tableDesc.addFamily(new HColumnDescriptor(familys[i]));
		    	}

	    		// Fails if the table already exists; the catch below logs the exception and
	    		// rethrows it.
	    		admin.createTable(tableDesc);
		       
		        logger.warn("create table " + tableName + " success!");
		    } catch (Exception e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	// The Admin is closed in this inner finally before the outer finally closes the
		    	// connection it came from.
		    	if(admin != null) {
		    		admin.close();
		    	}
		    }
		} finally {
			connection.close();
		}
	}

	/**
	 * 删除表
	 * 
	 * @param tableName
	 *            表名
	 * @throws Exception
	 */
	public static void deleteTable(String tableName) throws Exception {
		Connection connection = getConnection();
	    try {
			Admin admin = connection.getAdmin();
		    try {
		    	// HBase refuses to delete an enabled table, so it must be disabled first; if it is
		    	// already disabled or absent, disableTable throws and deleteTable is never
		    	// reached.
		    	admin.disableTable(TableName.valueOf(tableName));
				admin.deleteTable(TableName.valueOf(tableName));
		        logger.warn("delete table " + tableName + " ok.");
		    } catch (MasterNotRunningException e) {
		    	// Only these two exception types are logged here; other IOExceptions still pass
		    	// through both finally blocks to the caller, without a log line.
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } catch (ZooKeeperConnectionException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(admin != null) {
		    		admin.close();
		    	}
		    }
		} finally {
			connection.close();
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param tableName
	 *            表名
	 * @param rowKey
	 *            键
	 * @param family
	 *            列族
	 * @param qualifier
	 *            列
	 * @param value
	 *            值
	 * @throws Exception
	 */
	public static void addCellData(String tableName, String rowKey, String family, String qualifier, String value)
			throws Exception {
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			
		    try {
		    	// The row key, family, qualifier and value are all stored as the UTF-8 bytes of
		    	// the strings, which is also how the read methods decode them with Bytes.toString.
		    	Put put = new Put(Bytes.toBytes(rowKey));
		        put.addColumn(Bytes.toBytes(family), Bytes.toBytes(qualifier), Bytes.toBytes(value));
		        // Writing the same row, family and qualifier again stores a newer version, which
		        // the read methods then return instead of the old value.
		        table.put(put);
		        logger.info("insert recored " + rowKey + " to table " + tableName + " ok.");
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
	}
	
	/**
	 * 添加一个列簇的数据
	 * 
	 * @param tableName
	 *            表名
	 * @param data
	 *            行键、列族及各列的值
	 * @throws Exception
	 */
	public static void addOneFamilyData(String tableName, FamilyData data)
			throws Exception {
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	// getColumns must return a non-null map; each entry becomes one column of the row.
		    	Map<String, Object> familyData = data.getColumns();
		    	Iterator<Map.Entry<String, Object>> entries = familyData.entrySet().iterator();
		    	List<Put> putList = new ArrayList<Put>();
		    	while(entries.hasNext()){
		    		// One Put per entry, all on the same row and family; for columns {name=Tom,
		    		// age=3}, two Puts are built and age is stored as the text "3" through
		    		// String.valueOf, so a null value is stored as the text "null".
		    		Put put = new Put(Bytes.toBytes(data.getRowkey()));
		    		Map.Entry<String, Object> entry = entries.next();
		    		put.addColumn(Bytes.toBytes(data.getFamily()), Bytes.toBytes(entry.getKey()), Bytes.toBytes(String.valueOf(entry.getValue())));
		    		putList.add(put);
		    	}
		    	// All Puts go out in one batched call; an empty column map sends an empty list.
		    	table.put(putList);
		        logger.info("insert recored " + data.getRowkey() + " to table " + tableName + " ok.");
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
	}
	/**
	 * 对列数据进行累加
	 * @param tableName 表名
	 * @param rowKey 操作的数据行keyRow
	 * @param family 列族
	 * @param qualifier 列名称
	 * @param amount 递增的数值 可以是负数
	 * @throws Exception
	 */
	public static void incrementData(String tableName, String rowKey, String family, String qualifier, long amount)
			throws Exception {
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	// The cell must be absent or hold an 8-byte long such as Bytes.toBytes(long)
		    	// writes. A string from addCellData is accepted only if it is exactly 8 bytes, and
		    	// its raw bytes are then read as a long, not as text. An absent cell counts from
		    	// 0, so amounts 5 and then -2 leave 3.
		    	Increment increment = new Increment(Bytes.toBytes(rowKey));
		    	increment.addColumn(Bytes.toBytes(family), Bytes.toBytes(qualifier), amount);
		    	// The server applies the increment atomically; the Result it returns, holding the
		    	// new value, is discarded.
		    	table.increment(increment);
		        logger.info("increment data " + rowKey + " to table " + tableName + " ok.");
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
	}
	/**
	 * 根据row删除一行记录
	 * 
	 * @param tableName
	 *            名称
	 * @param rowKey
	 *            rowkey
	 */
	public static void delRow(String tableName, String rowKey) throws Exception{
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	// A Delete carrying only the row key removes every family, column and version of
		    	// the row; deleting a row that does not exist completes without error.
		    	Delete del = new Delete(Bytes.toBytes(rowKey));
				table.delete(del);
		        logger.info("del " + tableName + "recored " + rowKey + " ok.");
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	table.close();
		    }
		} finally {
			connection.close();
		}
	}

	/**
	 * 查找一行记录
	 * 
	 * @param tableName
	 *            表名称
	 * @param rowKey rowkey
	 */
	public static Map<String, String> getOneRow(String tableName, String rowKey) throws Exception {
		// Created outside the try blocks so it can be returned after the table and connection are
		// closed.
		Map<String, String> rowData = new HashMap<String, String>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	// With no family or column named, the Get returns the latest version of every
		    	// column in the row.
		    	Get get = new Get(Bytes.toBytes(rowKey));
				Result rs = table.get(get);
				// The family is dropped from the key, so when two families share a qualifier the
				// cell later in the Result's family order overwrites the earlier one.
				for (Cell cell : rs.rawCells()) {	
					rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
							   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					
				}
				// Put in after the cells, so it replaces any real column whose qualifier is
				// rowKey; the value is the caller's key string.
				rowData.put("rowKey", rowKey);
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowData;
	}
	
	/**
	 * 查询行：通过行过滤器
	 * 
	 * @param tableName 表名
	 *            
	 * @param operator 比较运算符
	 * @param comparatorType 比较器类型
	 * @param comparatorValue 比较器的比较值
	 * @throws Exception
	 */
	public static List<Map<String, String>> getRowsByRowFilter(String tableName,
			CompareFilter.CompareOp operator,FilterComparatorType comparatorType,String comparatorValue) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	// No start or stop row is set, so the scan walks the whole table and only the row
		    	// filter decides which rows come back.
		    	Scan scan = new Scan();
		    	// comparatorType must be non-null, since a switch on a null enum throws
		    	// NullPointerException. REGEX and SUBSTR compare the row key as text, and HBase's
		    	// substring match ignores case; BINARY compares whole keys byte by byte; BINPRE
		    	// compares only the leading bytes; any other type behaves like BINARY. With EQUAL,
		    	// BINPRE and "user_", the rows user_1 and user_2 match but admin_1 does not.
		    	switch(comparatorType) {
			    	// HBase accepts only EQUAL and NOT_EQUAL as the operator with the regex and
			    	// substring comparators.
			    	case REGEX:
				    	RegexStringComparator comp = new RegexStringComparator(comparatorValue);
				    	RowFilter regfilter = new RowFilter(operator, comp);
				    	scan.setFilter(regfilter);
				    	break;
			    	case SUBSTR:
			    		SubstringComparator subcomp = new SubstringComparator(comparatorValue);
			    		RowFilter substrfilter = new RowFilter(operator, subcomp);
		    			scan.setFilter(substrfilter);
		    			break;
			    	case BINARY:
			    		BinaryComparator bincomp = new BinaryComparator(Bytes.toBytes(comparatorValue));
			    		RowFilter binfilter = new RowFilter(operator, bincomp);
		    			scan.setFilter(binfilter);
		    			break;
			    	case BINPRE:
			    		BinaryPrefixComparator precomp = new BinaryPrefixComparator(Bytes.toBytes(comparatorValue));
			    		RowFilter prefilter = new RowFilter(operator, precomp);
		    			scan.setFilter(prefilter);
		    			break;
			    	default:
			    		BinaryComparator defaultcomp = new BinaryComparator(Bytes.toBytes(comparatorValue));
			    		RowFilter defaultfilter = new RowFilter(operator, defaultcomp);
		    			scan.setFilter(defaultfilter);
		    			break;
		    	}
		    	// Rows arrive in row-key order and are fetched from the servers in batches as the
		    	// loop advances.
		    	ResultScanner ss = table.getScanner(scan);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					// The row key is decoded as UTF-8, matching how addCellData encoded it.
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * 查询行：通过列值过滤器
	 * 
	 * @param tableName 表名
	 * @param family 列族
	 * @param qualifier 列名
	 * @param operator 比较运算符
	 * @param comparatorType 比较器类型
	 * @param comparatorValue 比较器的比较值
	 * @throws Exception
	 */
	public static List<Map<String, String>> getRowsBySingleColumnValueFilter(String tableName, String family, String qualifier,
			CompareFilter.CompareOp operator,FilterComparatorType comparatorType,String comparatorValue) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	// The filter tests one column's latest value, but each matching row is returned
		    	// with all of its columns. Rows that lack the column also pass, because
		    	// filterIfMissing is left at its default.
		    	Scan scan = new Scan();
		    	switch(comparatorType) {
			    	case REGEX:
				    	RegexStringComparator comp = new RegexStringComparator(comparatorValue);
				    	SingleColumnValueFilter regfilter = new SingleColumnValueFilter(Bytes.toBytes(family), 
				    			  Bytes.toBytes(qualifier), operator, comp);
				    	scan.setFilter(regfilter);
				    	break;
			    	case SUBSTR:
			    		SubstringComparator subcomp = new SubstringComparator(comparatorValue);
			    		SingleColumnValueFilter substrfilter = new SingleColumnValueFilter(Bytes.toBytes(family), 
				    			  Bytes.toBytes(qualifier), operator, subcomp);
		    			scan.setFilter(substrfilter);
		    			break;
			    	// NONE and the default case both compare the raw bytes, so numbers stored as
			    	// text compare lexicographically: GREATER with "5" matches "9" and "50" but
			    	// not "10".
			    	case NONE:
			    		SingleColumnValueFilter filter = new SingleColumnValueFilter(Bytes.toBytes(family),
								Bytes.toBytes(qualifier), operator, Bytes.toBytes(comparatorValue));
			    		scan.setFilter(filter);
		    			break;
			    	default:
			    		SingleColumnValueFilter defaultfilter = new SingleColumnValueFilter(Bytes.toBytes(family), 
				    			  Bytes.toBytes(qualifier), operator, Bytes.toBytes(comparatorValue));
			    		scan.setFilter(defaultfilter);
		    			break;
		    	}
		    	ResultScanner ss = table.getScanner(scan);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	
	/**
	 * 查询行：通过列族过滤器
	 * 
	 * @param tableName 表名
	 * @param familyName 列族名
	 *            
	 * @throws Exception
	 */
	public static List<Map<String, String>> getRowsByFamilyFilter(String tableName, String familyName) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	Scan scan = new Scan();
		    	// EQUAL with a prefix comparator keeps cells whose family name starts with
		    	// familyName, so "basic" matches the families basic and basic2. Rows with no such
		    	// family yield no Result, and each map mixes the qualifiers of all matching
		    	// families.
		    	FamilyFilter filter = new FamilyFilter(CompareFilter.CompareOp.EQUAL,
						new BinaryPrefixComparator(Bytes.toBytes(familyName)));
		    	scan.setFilter(filter);
		    	ResultScanner ss = table.getScanner(scan);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * 查询行：通过列族
	 * 
	 * @param tableName 表名
	 * @param family 列簇名称
	 *            
	 * @throws Exception
	 */
	public static List<Map<String, String>> getRowsByFamily(String tableName, String family) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	Scan scan = new Scan();
		    	// Unlike the family filter above, this names one family exactly; rows without
		    	// cells in it are skipped, and a family the table does not have makes the scan
		    	// fail.
		    	scan.addFamily(Bytes.toBytes(family));
		    	ResultScanner ss = table.getScanner(scan);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * 查询行：通过列
	 * 
	 * @param tableName 表名
	 * @param qualifier 列名
	 *        
	 * @throws Exception
	 */
	public static List<Map<String, String>> getRowsByQualifierFilter(String tableName, String qualifier) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	Scan scan = new Scan();
		    	// Keeps only cells whose qualifier equals the given name exactly, in any family,
		    	// so each map holds that one column plus rowKey, and rows lacking the column are
		    	// not returned.
		    	QualifierFilter filter = new QualifierFilter(CompareFilter.CompareOp.EQUAL,
						new BinaryComparator(Bytes.toBytes(qualifier)));
		    	scan.setFilter(filter);
		    	ResultScanner ss = table.getScanner(scan);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	
	/**
	 * 扫描指定范围的行
	 * 
	 * @param tableName 表名
	 * @param startRow 开始行键
	 * @param stopRow 结束行键
	 *        
	 * @throws Exception
	 */
	public static List<Map<String, String>> scanRows(String tableName, String startRow, String stopRow, boolean isOnlyValue) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			
		    try {
		    	// The start row is inclusive and the stop row exclusive, so scanning from "a" to
		    	// "c" returns keys such as "a" and "b1" but not "c".
		    	Scan s = new Scan(Bytes.toBytes(startRow), Bytes.toBytes(stopRow));    
		    	ResultScanner ss = table.getScanner(s);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * 检索表中全部数据
	 * 
	 * @param tableName 表名
	 *        
	 * @throws Exception
	 */
	public static List<Map<String, String>> scanAllRows(String tableName) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			
		    try {
		    	// With no range or filter, every row of the table is read into the returned list,
		    	// so memory use grows with the table.
		    	Scan s = new Scan();    
		    	ResultScanner ss = table.getScanner(s);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * 分页检索表中数据
	 * 
	 * @param tableName 表名
	 * @param filterList
	 * @param page 分页信息（每页条数、起始行键）
	 *        
	 * @throws Exception
	 */
	public static List<Map<String, String>> scanAllRowsByFiltersAndPage(String tableName, FilterList filterList, Page page) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			
		    try {
		    	Scan s = new Scan();
		    	// page must be non-null; pageSize is the number of data rows to return.
		    	int pageSize = page.getPageSize(); 
		    	String startRowKey = page.getStartRowKey();
		    	// A null or empty start key leaves the scan starting at the table's first row.
		    	if(!"".equals(startRowKey) && startRowKey != null){
		    		s.setStartRow(Bytes.toBytes(startRowKey));  
		    	}
		    	// A null list becomes an empty FilterList, which passes every row, so the page
		    	// filter below acts alone. A list passed in gains the PageFilter and keeps it
		    	// after the call.
		    	if(filterList == null){
		    		filterList =  new FilterList();
		    	}
		    	// One row more than the page size is requested so its key can start the next page.
		    	// PageFilter limits rows per region server, so the break in the loop, not the
		    	// filter, fixes the exact count.
		    	PageFilter pageFilter = new PageFilter(pageSize + 1);
		    	filterList.addFilter(pageFilter);
		    	s.setFilter(filterList); 
		    	ResultScanner ss = table.getScanner(s);
		    	// Counts the rows read so far, starting from 1.
		    	int index = 1;
				for (Result rs : ss) {
					//记录前一页的startRowKey
					if(("".equals(startRowKey) || startRowKey == null) && index == 1){
						startRowKey = Bytes.toString(rs.getRow());
					}
					// With pageSize 10 and at least 11 matching rows, rows 1 to 10 become data
					// maps and row 11 yields only the marker map. With 10 rows or fewer no marker
					// is added, which marks the last page. With pageSize 0, the single row read is
					// the marker.
					if(index <= pageSize){//列表需要展示的记录数
						Map<String, String> rowData = new HashMap<String, String>();
						for (Cell cell : rs.rawCells()) {
							rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
									   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
						}
						rowData.put("rowKey", Bytes.toString(rs.getRow()));
						rowList.add(rowData);
					}else{//最后一个rowKey，用作下一页的起始rowkey
						Map<String, String> mm = new HashMap<String, String>();
						mm.put("preRowKey", startRowKey);
						mm.put("nexRowKey", Bytes.toString(rs.getRow()));
						rowList.add(mm);
						// Stops after the marker; passing nexRowKey back as the start key makes
						// that row the first of the next page, because the start row is inclusive.
						break;
					}
					index = index + 1;
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * 检索表中全部数据
	 * 
	 * @param tableName 表名
	 * @param filterList
	 *        
	 * @throws Exception
	 */
	public static List<Map<String, String>> scanAllRowsByFilters(String tableName, FilterList filterList) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			
		    try {
		    	Scan s = new Scan();
		    	// A null list or one with no filters leaves the Scan unfiltered, so the whole
		    	// table is returned.
		    	if(filterList != null && !filterList.getFilters().isEmpty()){//有过滤器就检索，没有过滤器就全表检索
		    		s.setFilter(filterList);  
		    	}
		    	ResultScanner ss = table.getScanner(s);
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	/**
	 * 按过滤器列表扫描记录
	 * 
	 * @param tableName 表名
	 * @param filterList
	 *        
	 * @throws Exception
	 */
	public static List<Map<String, String>> scanRowsByFilterList(String tableName, FilterList filterList) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
	    try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			
		    try {
		    	Scan s = new Scan();  
		    	// The list is set exactly as given, without the null and empty checks that
		    	// scanAllRowsByFilters makes.
		    	s.setFilter(filterList);
		    	ResultScanner ss = table.getScanner(s);
		    	
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), 
								   Bytes.toString(cell.getValueArray(),    cell.getValueOffset(),    cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
		    } catch (IOException e) {
		    	logger.error(e.getMessage(), e);
		    	throw e;
		    } finally {
		    	if(table != null) {
		    		table.close();
		    	}
		    }
		} finally {
			connection.close();
		}
		return rowList;
	}
	public static void main(String[] args) throws IOException {
		String[] familys = {"basic"};
		try {
			FamilyData data = new FamilyData();
			data.setRowkey("123456");
			data.setFamily("basic");
			// Creates the named table with the single family basic on the configured cluster; if
			// it already exists, creatTable throws and the catch prints the trace.
			creatTable("zkkj_viproom_info", familys);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
