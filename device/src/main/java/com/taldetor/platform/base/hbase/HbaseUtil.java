/*
 * Static helpers over the HBase client API for creating and deleting tables, writing, incrementing
 * and deleting cells, and reading rows by key, key range, filters or pages. The one piece of
 * shared state is a Configuration built by the static initializer. Each table operation opens its
 * own Connection through getConnection, takes a Table or Admin from it, runs one operation, then
 * closes the Table or Admin and the Connection in nested finally blocks. Failures inside the
 * operation are logged and rethrown, except in deleteTable, which logs only master and ZooKeeper
 * errors. Every read turns each Result into a Map from column qualifier to UTF-8 value, adds the
 * row key under rowKey, and collects the rows in scan order into a List. The paged scan also
 * appends one extra map holding the keys of the current and next pages.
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

/**
 * HBase操作
 */
@SuppressWarnings("deprecation")
public class HbaseUtil {

	private static final Logger logger = Logger.getLogger(HbaseUtil.class);
	/**
	 * Every method reads this through getConnection. It is set by the static initializer and
	 * replaced whenever initHbaseUtil runs again, so connections opened after a re-init use the
	 * new settings.
	 */
	public static Configuration conf = null;
	public HBaseAdmin admin = null;
	static {
		// Runs once at class load, so a configuration exists before any static method can connect.
		// The boolean result is ignored, so if HBaseConfiguration.create throws, conf stays null.
		initHbaseUtil();
	}

	/**
	 * Builds a fresh configuration and returns true, or logs and returns false if anything throws.
	 * The ZooKeeper quorum comes from the system property hbase.zookeeper.quorum when it is set,
	 * and from a built-in default host otherwise.
	 */
	public static boolean initHbaseUtil(){
		try {
			conf = HBaseConfiguration.create();
			String zookeeperIP = System.getProperty("hbase.zookeeper.quorum", "192.168.200.252");
			conf.set("hbase.zookeeper.quorum", zookeeperIP);
			conf.set("hbase.zookeeper.property.clientPort", "2181");
			// Client retry tuning in milliseconds. The client waits 1000 between retries, for up
			// to 15 retries. Each RPC is capped at 2000 and a whole operation at 3000, so a
			// failing call normally ends on the operation timeout long before all retries are
			// spent. Scanners get 10000 between calls.
			conf.set("hbase.client.pause", "1000");
			conf.set("hbase.client.retries.number", "15");
			conf.set("hbase.rpc.timeout", "2000");
			conf.set("hbase.client.operation.timeout", "3000");
			conf.set("hbase.client.scanner.timeout.period", "10000");
			return true;
		} catch (Exception e) {
			logger.error("错误：初始化HbaseUtil失败！", e);
		}
		return false;
	}
	
	/**
	 * Opens a new, separate connection on every call. The caller owns it and must close it; each
	 * method here does so in its outer finally. The exception is printed and rethrown unchanged.
	 */
	public static Connection getConnection() throws IOException {
		try {
			return ConnectionFactory.createConnection(conf);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 创建表
	 *
	 * @param tableName
	 *            表名
	 * @param familys
	 *            列族
	 * @throws Exception 
	 */
	public static void creatTable(String tableName, String[] familys)  throws Exception {
		// Creates the table with one column family per array entry, using default family settings.
		// The Admin comes from this connection, so it is closed before the connection. Any
		// failure, such as the table already existing, is logged and rethrown.
		Connection connection = getConnection();
		try {
		   Admin admin = connection.getAdmin();
		   try {
			   HTableDescriptor tableDesc = new HTableDescriptor(TableName.valueOf(tableName));
			   // A null family array throws NullPointerException here, before anything is sent to
			   // the cluster.
			   for (int i = 0; i < familys.length; i++) {
				   tableDesc.addFamily(new HColumnDescriptor(familys[i]));
			   }
			   admin.createTable(tableDesc);
				logger.warn("create table " + tableName + " success!");
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (admin != null) {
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
	 *            表名称
	 * @throws Exception 
	 */
	public static void deleteTable(String tableName)  throws Exception {
      // HBase refuses to delete an enabled table, so the disable call must come first. Only master
      // and ZooKeeper connection errors are logged. Other exceptions, such as for a table that
      // does not exist, propagate unlogged, but the finally blocks still close the Admin and the
      // connection.
      Connection connection = getConnection();
			try {
				Admin admin = connection.getAdmin();
				try {
					admin.disableTable(TableName.valueOf(tableName));
					admin.deleteTable(TableName.valueOf(tableName));
					logger.warn("delete table " + tableName + " ok.");
				} catch (MasterNotRunningException e) {
					logger.error(e.getMessage(), e);
					throw e;
				} catch (ZooKeeperConnectionException e) {
					logger.error(e.getMessage(), e);
					throw e;
				} finally {
					if (admin != null) {
						admin.close();
					}
				}				
			} finally {
				connection.close();
			}
	}


	/**
	 * 添加一条记录
	 *
	 * @param tableName
	 *            表名称
	 * @param rowKey
	 *            行键
	 * @param family
	 *            列族
	 * @param qualifier
	 *            列名
	 * @param value
	 *            值
	 * @throws Exception 
	 */
	@SuppressWarnings("resource")
	public static void addCellData(String tableName, String rowKey, String family, String qualifier, String value)  throws Exception {
		// Writes one cell, storing the value as the UTF-8 bytes of the string. A put to an
		// existing row and column adds a newer version of the cell rather than failing.
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
			try {
				Put put = new Put(Bytes.toBytes(rowKey));
				put.addColumn(Bytes.toBytes(family), Bytes.toBytes(qualifier), Bytes.toBytes(value));
				table.put(put);
				logger.info("insert recored " + rowKey + " to table " + tableName + " ok.");
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}				
		} finally {
			connection.close();
		}
	}
	
	/**
	 * Writes every entry of the FamilyData's column map into its single row and family in one
	 * batched put. Values are stored as String.valueOf text, so a null value becomes the text null
	 * and the number 3 becomes the one-character text 3.
	 */
	public static void addOneFamilyData(String tableName, FamilyData data) throws Exception {
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
			try {
				Map<String, Object> familyData = data.getColumns();
				Iterator<Map.Entry<String, Object>> entries = familyData.entrySet().iterator();
				List<Put> putList = new ArrayList<Put>();
				while (entries.hasNext()) {
				    // A new Put is made per entry, each carrying one column of the same row. For
				    // example, columns account and email give two Puts to row 123456, sent
				    // together by the list put below.
				    Put put = new Put(Bytes.toBytes(data.getRowkey()));
					Map.Entry<String, Object> entry = entries.next();
					put.addColumn(Bytes.toBytes(data.getFamily()), Bytes.toBytes(entry.getKey()), Bytes.toBytes(String.valueOf(entry.getValue())));
					putList.add(put);
				}
				table.put(putList);
				logger.info("insert recored " + data.getRowkey() + " to table " + tableName + " ok.");
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}				
		} finally {
			connection.close();
		}
	}
	
	/**
	 * Adds amount to a counter cell on the server, creating the cell with value amount if it is
	 * absent. HBase keeps counters as 8-byte longs, so incrementing a cell written as text by
	 * addCellData fails. Reads through getOneRow show a counter as raw bytes, not digits.
	 */
	public static void incrementData(String tableName, String rowKey, String family, String qualifier, long amount) throws Exception {
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
			try {
				Increment increment = new Increment(Bytes.toBytes(rowKey));
				increment.addColumn(Bytes.toBytes(family), Bytes.toBytes(qualifier), amount);
				table.increment(increment);
				logger.info("increment data " + rowKey + " to table " + tableName + " ok.");
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}				
		} finally {
			connection.close();
		}
	}
	
	/**
	 * 删除一行记录
	 *
	 * @param tableName
	 *            表名称
	 * @param rowKey
	 *            行键
	 * @throws Exception 
	 */
	@SuppressWarnings("resource")
	public static void delRow(String tableName, String rowKey)  throws Exception {
		// A Delete built from the row key alone removes every family and column of that row.
		// Deleting a row that does not exist does not throw.
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
			try {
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
	 * @param rowKey
	 *            行键
	 * @throws Exception 
	 */
	@SuppressWarnings("resource")
	public static Map<String, String> getOneRow(String tableName, String rowKey)  throws Exception {
		// Returns qualifier-to-value strings for one row, with the requested key added under
		// rowKey. Keys are qualifiers only, so equal qualifiers in two families collapse to one
		// entry.
		Map<String, String> rowData = new HashMap<String, String>();
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
				Get get = new Get(Bytes.toBytes(rowKey));
				Result rs = table.get(get);
				// Cells arrive sorted by family, then qualifier. For a qualifier present in two
				// families, the later family's value overwrites the earlier one in the map.
				for (Cell cell : rs.rawCells()) {
					rowData.put(Bytes.toString(cell.getQualifierArray(),cell.getQualifierOffset(), cell.getQualifierLength()),
							Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
				}
				// Put in after the cells, so the requested key always replaces a column that
				// happens to be named rowKey.
				rowData.put("rowKey", rowKey);
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}
		} finally {
			connection.close();
		}
		return rowData;
	}
	
	/***
	 * 行键过滤
	 * 
	 * @param tableName
	 * @param operator
	 * @param comparatorType
	 * @param comparatorValue
	 * @return
	 * @throws Exception 
	 */
	public static List<Map<String, String>> getRowsByRowFilter(String tableName, CompareFilter.CompareOp operator ,FilterComparatorType comparatorType, String comparatorValue) throws Exception {
		// Scans the whole table and keeps rows whose key passes operator against comparatorValue,
		// with the value read by the comparator that comparatorType selects. A null comparatorType
		// throws NullPointerException at the switch.
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	Scan scan = new Scan();
		    	//按比较器类型设置过滤器
		    	switch(comparatorType){
		    	    //正则
		    	    case REGEX:
		    	        // Regex and substring comparators give meaningful results only with EQUAL
		    	        // or NOT_EQUAL. The regex may match anywhere in the key unless it is
		    	        // anchored.
		    	        RegexStringComparator comp = new RegexStringComparator(comparatorValue);  
		    	    	RowFilter regfilter = new RowFilter(operator, comp);  
		    	    	scan.setFilter(regfilter);   
		    	    	break;
		    	    //二进制前缀
		    	    case BINPRE:
		    	        // Matches keys that begin with the value. With EQUAL, the value dev keeps
		    	        // the keys dev and device1 but not adev.
		    	        BinaryPrefixComparator precomp = new BinaryPrefixComparator(Bytes.toBytes(comparatorValue));  
		    	    	RowFilter prefilter = new RowFilter(operator, precomp);  
		    	    	scan.setFilter(prefilter);   
		    	    	break;
		    	    //二进制  
		    	    case BINARY:
		    	    	BinaryComparator bincomp = new BinaryComparator(Bytes.toBytes(comparatorValue));
		    	    	RowFilter binfilter = new RowFilter(operator, bincomp);  
		    	    	scan.setFilter(binfilter);   
		    	    	break;
		    	    //子串匹配
		    	    case SUBSTR:
		    	    	// Substring matching ignores case. For example, the value AB with EQUAL
		    	    	// keeps the keys xaby and AB1.
		    	    	SubstringComparator subcomp = new SubstringComparator(comparatorValue);
		    	    	RowFilter substrfilter = new RowFilter(operator, subcomp);
		    	    	scan.setFilter(substrfilter);
		    	    	break;
		    	    //默认二进制  
		    	    default:
		    	    	// Any other type, NONE included, compares the whole key byte for byte,
		    	    	// exactly as BINARY does.
		    	    	BinaryComparator defaultcomp = new BinaryComparator(Bytes.toBytes(comparatorValue));
		    	    	RowFilter defaultfilter = new RowFilter(operator, defaultcomp);  
		    	    	scan.setFilter(defaultfilter);   
		    	    	break;
		    	} 
		    	// Rows arrive in ascending key order. Every matching row is held in memory before
		    	// the list is returned.
		    	ResultScanner ss = table.getScanner(scan);
		    	for (Result rs : ss) {
		    		Map<String, String> rowData = new HashMap<String, String>();
		    		for (Cell cell : rs.rawCells()) {
		    			rowData.put(Bytes.toString(cell.getQualifierArray(),cell.getQualifierOffset(), cell.getQualifierLength()),
		    					Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
		    		}
		    		// Bytes.toString decodes UTF-8, so keys written by this class from Strings
		    		// read back unchanged.
		    		rowData.put("rowKey", Bytes.toString(rs.getRow()));
		    		rowList.add(rowData);
		    	}
		    	ss.close();
				
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}				
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * 列值过滤
	 * @param tableName
	 * @param family
	 * @param qualifier
	 * @param operator
	 * @param comparatorType
	 * @param comparatorValue
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, String>> getRowsBySingleColumnValueFilter(String tableName, String family, String qualifier,
			                                                               CompareFilter.CompareOp operator ,FilterComparatorType comparatorType, String comparatorValue) throws Exception {
		// Keeps rows whose newest value in family:qualifier passes operator against
		// comparatorValue. Rows that lack that column are kept as well, because the filter's
		// filterIfMissing flag is left false. Each returned row carries all of its columns, not
		// just the tested one.
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
		    	Scan scan = new Scan();
		    	//按比较器类型设置过滤器
		    	switch (comparatorType) {
					case NONE:
						// Compares the whole stored value with the bytes of comparatorValue.
						// BINARY and BINPRE have no case in this switch, so they take the default
						// branch below and also compare whole values rather than prefixes.
						SingleColumnValueFilter filter = new SingleColumnValueFilter(Bytes.toBytes(family), Bytes.toBytes(
								qualifier), operator, Bytes.toBytes(comparatorValue));
						scan.setFilter(filter);
						break;
	
					case REGEX:
						RegexStringComparator comp = new RegexStringComparator(comparatorValue);
						SingleColumnValueFilter regfilter = new SingleColumnValueFilter(Bytes.toBytes(family), Bytes.toBytes(
								qualifier), operator, comp);
						scan.setFilter(regfilter);
						break;
	
					case SUBSTR:
						// Ignores case. For example, the value ABC with EQUAL keeps a row whose
						// column holds xabcx.
						SubstringComparator subcomp = new SubstringComparator(comparatorValue);
						SingleColumnValueFilter substrfilter = new SingleColumnValueFilter(Bytes.toBytes(family), Bytes
								.toBytes(qualifier), operator, subcomp);
						scan.setFilter(substrfilter);
						break;
	
					default:
						SingleColumnValueFilter defaultfilter = new SingleColumnValueFilter(Bytes.toBytes(family), Bytes
								.toBytes(qualifier), operator, Bytes.toBytes(comparatorValue));
						scan.setFilter(defaultfilter);
						break;
				}
				ResultScanner ss = table.getScanner(scan);
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), Bytes
								.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	
	/**
	 * 列族过滤
	 * @param tableName
	 * @param familyName
	 * @return
	 * @throws Exception 
	 */
	public static List<Map<String, String>> getRowsByFamilyFilter(String tableName, String familyName) throws Exception {
		// Keeps only cells whose family name starts with familyName, because the comparator is a
		// prefix one: basic matches both basic and basic2. A row with no cell in any matching
		// family is not returned at all.
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
		try {
		    Table table = connection.getTable(TableName.valueOf(tableName));
		    try {
				Scan scan = new Scan();
				FamilyFilter filter = new FamilyFilter(CompareFilter.CompareOp.EQUAL, new BinaryPrefixComparator(Bytes.toBytes(familyName)));
				scan.setFilter(filter);
				ResultScanner ss = table.getScanner(scan);
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), Bytes
								.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	
	/**
	 * 根据列族查询
	 * @param tableName
	 * @param family
	 * @return
	 * @throws Exception 
	 */
	public static List<Map<String, String>> getRowsByFamily(String tableName, String family) throws Exception {
		// Limits the scan to the one family with exactly this name, unlike the prefix match of
		// getRowsByFamilyFilter. A family the table does not have makes the scan fail instead of
		// returning an empty list.
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
		try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			try {
				Scan scan = new Scan();
				scan.addFamily(Bytes.toBytes(family));
				ResultScanner ss = table.getScanner(scan);
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), Bytes
								.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
	 * For each row that has a column with exactly this qualifier in any family, returns a map
	 * holding only that column plus rowKey. The filter drops all other columns, and rows without
	 * the qualifier are left out.
	 */
	public static List<Map<String, String>> getRowsByQualifierFilter(String tableName, String qualifier) throws Exception {
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
		try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			try {
				Scan scan = new Scan();
				QualifierFilter filter = new QualifierFilter(CompareFilter.CompareOp.EQUAL, new BinaryComparator(Bytes.toBytes(qualifier)));
				scan.setFilter(filter);
				ResultScanner ss = table.getScanner(scan);
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()), Bytes
								.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}
			}
		} finally {
			connection.close();
		}
		return rowList;
	}
	
    /**
     * 查询表中指定范围的行
     *
     * @param tableName
     * @param startRow 开始行
     * @param stopRow  结束行
     * @param isOnlyValue 未使用
     * @throws Exception 
     */
	public static List<Map<String, String>> scanRows(String tableName, String startRow, String stopRow, boolean isOnlyValue) throws Exception {
		// Scans from startRow inclusive up to stopRow exclusive, comparing bytes. For example,
		// start a and stop c return a, b and bz but not c.
		List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
		Connection connection = getConnection();
		try {
			Table table = connection.getTable(TableName.valueOf(tableName));
			try {
				Scan s = new Scan(Bytes.toBytes(startRow), Bytes.toBytes(stopRow));
				ResultScanner ss = table.getScanner(s);
				for (Result rs : ss) {
					Map<String, String> rowData = new HashMap<String, String>();
					for (Cell cell : rs.rawCells()) {
						rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()),
								Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
					}
					rowData.put("rowKey", Bytes.toString(rs.getRow()));
					rowList.add(rowData);
				}
				ss.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw e;
			} finally {
				if (table != null) {
					table.close();
				}

			}
		} finally {
			connection.close();
		}
		return rowList;
	}
	
	/**
     * 查询表中所有行
     *
     * @param tableName
     * @throws Exception 
     */
    public static List<Map<String, String>> scanAllRows(String tableName) throws Exception {
    	// Reads the entire table into one list. Nothing limits the row count, so memory use grows
    	// with the table size.
    	List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
    	Connection connection = getConnection();
    	try {
    		Table table = connection.getTable(TableName.valueOf(tableName));
    		try {
    			Scan s = new Scan();
    			ResultScanner ss = table.getScanner(s);
    			for (Result rs : ss) {
    				Map<String, String> rowData = new HashMap<String, String>();
    				for (Cell cell : rs.rawCells()) {
    					rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()),
    							Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
    				}
    				rowData.put("rowKey", Bytes.toString(rs.getRow()));
    				rowList.add(rowData);
    			}
    			ss.close();
    		} catch (IOException e) {
    			logger.error(e.getMessage(), e);
    			throw e;
    		} finally {
    			if (table != null) {
    				table.close();
    			}
    			
    		}
    	} finally {
    		connection.close();
    	}
    	return rowList;
    }
    
    /**
     * 按过滤器分页查询，超出页大小的一行作为分页信息（preRowKey、nexRowKey）附在末尾
     *
     * @param tableName
     * @param filterList
     * @param page
     * @throws Exception 
     */
    public static List<Map<String, String>> scanAllRowsByFiltersAndPage(String tableName, FilterList filterList, Page page) throws Exception {
    	// Returns at most pageSize data rows starting at the page's startRowKey (inclusive),
    	// followed by a marker map if at least one more row exists. Example with pageSize 10, an
    	// empty start and rows r01 to r30: the result is r01 to r10, then {preRowKey r01,
    	// nexRowKey r11}. Passing r11 as the next start gives r11 to r20 and the marker {r11,
    	// r21}. With fewer than 11 rows there is no marker.
    	List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
    	Connection connection = getConnection();
    	try {
    		Table table = connection.getTable(TableName.valueOf(tableName));
    		try {
    			Scan s = new Scan();
    			
    			// page must not be null. pageSize is used as given: with 0, the first row goes
    			// straight to the marker, and when no start was given, both of its keys equal that
    			// first row's key.
    			int pageSize = page.getPageSize();
    			String startRowKey = page.getStartRowKey();
    			// Null and empty both mean the scan starts at the first row of the table.
    			if(!"".equals(startRowKey) && startRowKey != null){
    				s.setStartRow(Bytes.toBytes(startRowKey));
    			}
    			
    			if (filterList == null) {
    				// A new FilterList defaults to MUST_PASS_ALL, so the page filter alone limits
    				// the rows.
    				filterList = new FilterList();
    			}
    			
    			//分页
    			PageFilter pageFilter = new PageFilter(pageSize + 1);
    			filterList.addFilter(pageFilter);
    			
    			s.setFilter(filterList);
    			ResultScanner ss = table.getScanner(s);
    			int index = 1;
    			for (Result rs : ss) {
    				// On a page without a given start, the first row's key becomes preRowKey, so
    				// the marker always names where the current page began.
    				if(("".equals(startRowKey) || startRowKey == null) && index == 1){
    					//第一页数据
        				startRowKey = Bytes.toString(rs.getRow());
        			}
    				if(index<=pageSize){
        				Map<String, String> rowData = new HashMap<String, String>();
        				for (Cell cell : rs.rawCells()) {
        					rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()),
        							Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
        				}
        				rowData.put("rowKey", Bytes.toString(rs.getRow()));
        				rowList.add(rowData);
        			}else{
        				//下一页rowKey
        				Map<String, String> mm = new HashMap<String, String>();
        				mm.put("preRowKey", startRowKey);
        				mm.put("nexRowKey", Bytes.toString(rs.getRow()));  
        				rowList.add(mm);
        				// Stops at the first extra row. The marker is the last element and has no
        				// rowKey entry, unlike the data rows.
        				break;
        			}
    				index++;
    			}
    			ss.close();
    		} catch (IOException e) {
    			logger.error(e.getMessage(), e);
    			throw e;
    		} finally {
    			if (table != null) {
    				table.close();
    			}
    			
    		}
    	} finally {
    		connection.close();
    	}
    	return rowList;
    }
	  /**
     * 按过滤器查询表中的行
     *
     * @param tableName
     * @param filterList
     * @throws Exception 
     */
    public static List<Map<String, String>> scanAllRowsByFilters(String tableName, FilterList filterList) throws Exception {
    	// A null or empty list leaves the scan unfiltered, so every row of the table is returned.
    	List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
    	Connection connection = getConnection();
    	try {
    		Table table = connection.getTable(TableName.valueOf(tableName));
    		try {
    			Scan s = new Scan();
    			//设置Scan filter
    			if(filterList != null && !filterList.getFilters().isEmpty()){
    				s.setFilter(filterList);
    			}
    			ResultScanner ss = table.getScanner(s);
    			for (Result rs : ss) {
    				Map<String, String> rowData = new HashMap<String, String>();
    				for (Cell cell : rs.rawCells()) {
    					rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()),
    							Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
    				}
    				rowData.put("rowKey", Bytes.toString(rs.getRow()));
    				rowList.add(rowData);
    			}
    			ss.close();
    		} catch (IOException e) {
    			logger.error(e.getMessage(), e);
    			throw e;
    		} finally {
    			if (table != null) {
    				table.close();
    			}
    			
    		}
    	} finally {
    		connection.close();
    	}
    	return rowList;
    }
    
    /**
     * 按过滤器查询表中的行
     *
     * @param tableName
     * @param filterList
     * @throws Exception 
     */
    public static List<Map<String, String>> scanRowsByFilterList(String tableName, FilterList filterList) throws Exception {
    	List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
    	Connection connection = getConnection();
    	try {
    		Table table = connection.getTable(TableName.valueOf(tableName));
    		try {
    			Scan s = new Scan();
    			//设置Scan filter
    			s.setFilter(filterList);
    			ResultScanner ss = table.getScanner(s);
    			for (Result rs : ss) {
    				Map<String, String> rowData = new HashMap<String, String>();
    				for (Cell cell : rs.rawCells()) {
    					rowData.put(Bytes.toString(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength()),
    							Bytes.toString(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength()));
    				}
    				rowData.put("rowKey", Bytes.toString(rs.getRow()));
    				rowList.add(rowData);
    			}
    			ss.close();
    		} catch (IOException e) {
    			logger.error(e.getMessage(), e);
    			throw e;
    		} finally {
    			if (table != null) {
    				table.close();
    			}
    			
    		}
    	} finally {
    		connection.close();
    	}
    	return rowList;
    }
	

	/**
	 * Builds a sample FamilyData without writing it, then reads one row of the zkkj_device table.
	 * Any exception is printed rather than propagated.
	 */
	public static void main(String[] args) throws IOException {
		String[] familys = { "basic" };
		try {
			FamilyData data = new FamilyData();
			data.setRowkey("123456");
			data.setFamily("basic");
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("account", "demo_account");
			item.put("nickName", "示例昵称");
			item.put("realName", "张三");
			item.put("password", "<password>");
			item.put("email", "demo@mail.example");
			item.put("weixin", "wx_demo_account");
			data.setColumns(item);

			HbaseUtil.getOneRow("zkkj_device", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
