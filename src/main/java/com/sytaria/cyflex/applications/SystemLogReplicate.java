package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.Mediator;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Encryption;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;

import oracle.jdbc.driver.OracleDriver;

/**
 * Copy new records from the system database on the test cell computers into the central database
 * in order to get system logs to a central location for analysis.
 * 
 */
class SystemLogReplicate {

	// Connection to the local database
	private Connection fromDB;

	// Connection to the main central database
	private Connection toDB;

	private int siteCellId;

	/**
	 * The pause is in milliseconds, as Thread.sleep takes it. Zero or a negative value means no
	 * pause. It is parsed as an int, so it is at most 2147483647.
	 */
	private long sleepPeriod = 0;

	// # of records to process until we do an explicit commit
	private static final int COMMIT_COUNT = 100;

	/**
	 * The password holds the encrypted form from the config file. It is decrypted only when the
	 * connection is opened.
	 */
	private String connectString, databaseFile, login, password;

	// Main schema of the destination database
	private String schema;

	/**
	 * These defaults are always overwritten in processArguments, from the config file or from the
	 * Mediator.
	 */
	private String site = "CTC", testcell = "101";

	SystemLogReplicate(String[] args) throws Exception {
		processArguments(args);

		Class.forName("org.sqlite.JDBC");
		fromDB = DriverManager.getConnection("jdbc:sqlite:" + databaseFile);
		// With auto-commit off, sent flags persist only through the explicit commits in
		// ReplicateTable.replicate().
		fromDB.setAutoCommit(false);

		// The connect string must be an Oracle JDBC URL for this registered driver.
		DriverManager.registerDriver(new OracleDriver());

		// Destination database is committed explicitly.
		toDB = DriverManager.getConnection(connectString, login, Encryption.decrypt(password));
		toDB.setAutoCommit(false);
	}

	private void processArguments(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Wrong # of command line arguments.  1 expected.  Found " + args.length);
			System.exit(7);
		}
		File configFile = new File(args[0]);
		if (!configFile.canRead()) {
			System.err.println("Config file can not be read: " + args[0]);
			System.exit(7);
		}

		BufferedReader br = new BufferedReader(new FileReader(configFile));
		Properties properties = new Properties();
		properties.load(br);
		br.close();

		connectString = properties.getProperty("cyflex.systemlog.to_db");
		databaseFile = properties.getProperty("cyflex.systemlog.from_db");
		login = properties.getProperty("cyflex.systemlog.to_login");
		password = properties.getProperty("cyflex.systemlog.to_password");

		String sleepString = properties.getProperty("cyflex.systemlog.sleep_period");
		if (sleepString == null || sleepString.isEmpty())
			sleepPeriod = 0;
		else {
			try {
				sleepPeriod = Integer.parseInt(sleepString);
			} catch (NumberFormatException e) {
				System.err.println("Invalid integer number for sleep period: " + sleepString);
				System.exit(7);
			}
		}

		// First retrieve the site/test cell either from the configuration file, or from "mediator"
		// in case it's not specified.
		site = properties.getProperty("cyflex.systemlog.site");
		if (site != null) {
			site = site.toUpperCase();
			// One pair of matching surrounding quotes is removed, for example 'ctc' becomes CTC.
			// Test cell values are not unquoted.
			if ((site.startsWith("\"") && site.endsWith("\"")) || (site.startsWith("'") && site.endsWith("'"))) {
				site = site.substring(1, site.length() - 1);
			}
		}
		testcell = properties.getProperty("cyflex.systemlog.testcell");
		if (testcell != null) {
			testcell = testcell.toUpperCase();
		}
		Mediator mediator = new Mediator();
		// A blank value, or "unknown" in any case, falls back to the Mediator.
		if (site == null || site.isEmpty() || site.equalsIgnoreCase("unknown")) {
			site = mediator.getSite().toUpperCase();
			if ((site.startsWith("\"") && site.endsWith("\"")) || (site.startsWith("'") && site.endsWith("'"))) {
				site = site.substring(1, site.length() - 1);
			}
		}
		if (testcell == null || testcell.isEmpty() || testcell.equalsIgnoreCase("unknown")) {
			testcell = mediator.getTestCellId().toUpperCase();
		}
		// Exit code 2 marks unusable site, cell or schema values. Code 7 marks argument, config or
		// sleep period errors.
		if (site == null || site.isEmpty() || testcell == null || testcell.isEmpty()) {
			System.err.println("Retrieved the following invalid values for site and test cell: " + site + " " + testcell);
			System.exit(2);
		}

		schema = properties.getProperty("cyflex.systemlog.schema");
		if (schema == null || schema.isEmpty()) {
			System.err.println("cyflex.systemlog.schema is not specified.");
			System.exit(2);
		}
	}

	/**
	 * processSiteCellAddress must run first, because it sets siteCellId, which every table insert
	 * uses. processSchemaVer exits before any table is copied.
	 */
	private void process() throws Exception {
		processSiteCellAddress();
		processSchemaVer();
		processCoreDumps();
		processReboots();
		processWatchdog();
		processJoinLayer();
		processSystemLoad();
		processSpecfile();
		processConfiguration();
		processGeneric();

		fromDB.close();
		toDB.close();
	}

	/**
	 * Synchronize site/cell/address information. If the IP address is already in the database, update
	 * the info if needed. If the IP address is not in the database, insert a new record. In any case,
	 * this subroutine also sets the siteCellId value member.
	 * 
	 * @throws SQLException
	 */
	private void processSiteCellAddress() throws SQLException {
		try {
			InetAddress address = InetAddress.getLocalHost();
			String ipAddress = address.getHostAddress();
			String hostName = address.getCanonicalHostName();
			PreparedStatement selectStatement = toDB.prepareStatement(
					"SELECT site, testcell, ip_address, site_cell_id FROM " + schema + ".Site_Cell_Addresses WHERE ip_address = ?");
			selectStatement.setString(1, ipAddress);
			ResultSet rs = selectStatement.executeQuery();
			// No central row for this IP means a new site/cell record is inserted. Otherwise the
			// stored id is reused.
			boolean insert = !rs.next();
			boolean update = false;
			// Site and test cell were upper-cased locally, so a central value in another case
			// counts as a change and triggers an update.
			if (!insert) { // Found a record with the given IP address.
					// Get the site_cell_id value.
				siteCellId = rs.getInt(4);

				// Check if the site/cell in the database match what we currently have locally.
				// If not, update them.
				update = !site.equals(rs.getString(1)) || !testcell.equals(rs.getString(2)) || !ipAddress.equals(rs.getString(3));
			}
			rs.close();
			selectStatement.close();

			if (insert) {
				// Get the next sequence ID.
				Statement sequenceStatement = toDB.createStatement();
				// The id is drawn from the Oracle sequence before the insert so it is known
				// locally for every later table row.
				rs = sequenceStatement.executeQuery("SELECT " + schema + ".site_cell_addresses_seq.nextval FROM DUAL");
				rs.next();
				siteCellId = rs.getInt(1);
				rs.close();
				sequenceStatement.close();

				// Now insert the record.
				PreparedStatement insertStatement = toDB.prepareStatement(
						"INSERT INTO " + schema
								+ ".Site_Cell_Addresses(site, testcell, ip_address, host_name, time, site_cell_id) VALUES (?, ?, ?, ?, SYSDATE, ?)");
				insertStatement.setString(1, site);
				insertStatement.setString(2, testcell);
				insertStatement.setString(3, ipAddress);
				insertStatement.setString(4, hostName);
				insertStatement.setInt(5, siteCellId);
				insertStatement.execute();
				insertStatement.close();
				// Commit right away.
				toDB.commit();
			} else {
				// The update keeps ip_address and site_cell_id, so rows already copied under this
				// id stay linked.
				if (update) {
					PreparedStatement updateStatement = toDB.prepareStatement(
							"UPDATE " + schema + ".Site_Cell_Addresses SET site = ?,testcell = ?,host_name = ? WHERE site_cell_id = ?");
					updateStatement.setString(1, site);
					updateStatement.setString(2, testcell);
					updateStatement.setString(3, hostName);
					updateStatement.setInt(4, siteCellId);
					updateStatement.execute();
					updateStatement.close();
					// Commit right away.
					toDB.commit();
				}
			}
		} catch (UnknownHostException e) { // Should never happen.
			System.err.println("Local host name can not be resolved: " + e.getMessage());
			System.exit(2);
		}
	}

	/**
	 * Any row in the local schemaver table stops the program with exit code 7. By then the
	 * site/cell record may already be committed.
	 */
	private void processSchemaVer() throws Exception {
		System.out.println("schema ver");
		Statement stmt = fromDB.createStatement();
		ResultSet rs = stmt.executeQuery("select version from schemaver");
		while (rs.next()) {
			System.out.println("A record exists in schemaver.  This program needs to be updated.");
			rs.close();
			stmt.close();
			System.exit(7);
		}
		rs.close();
		stmt.close();
	}

	private void processCoreDumps() throws Exception {
		ReplicateTable rt = new ReplicateTable("coredumps",
				"insert into " + schema + ".core_dumps (site_cell_id, time, task_name) values(?, ?, ?)",
				"select rowID, time, taskname, sentToMasterDB from coredumps") {
			@Override
			void populate() throws Exception {
				insertStatement.setString(3, rs.getString("taskname"));
			}
		};
		rt.replicate();
	}

	private void processReboots() throws Exception {
		ReplicateTable rt = new ReplicateTable("reboots",
				"insert into " + schema + ".reboots (site_cell_id, time, issuer) values (?, ?, ?)",
				"select rowID, time, issuer, sentToMasterDB from reboots") {
			@Override
			void populate() throws Exception {
				insertStatement.setString(3, rs.getString("issuer"));
			}
		};
		rt.replicate();
	}

	private void processWatchdog() throws Exception {
		ReplicateTable rt = new ReplicateTable("watchdog",
				"insert into " + schema + ".watchdog (site_cell_id, time, triggered_by) values(?, ?, ?)",
				"select rowID, time, triggeredby, sentToMasterDB from watchdog") {
			@Override
			void populate() throws Exception {
				insertStatement.setString(3, rs.getString("triggeredby"));
			}
		};
		rt.replicate();
	}

	private void processJoinLayer() throws Exception {
		ReplicateTable rt = new ReplicateTable("joinlayer",
				"insert into " + schema + ".join_layer(site_cell_id, time, task_name) values(?, ?, ?)",
				"select rowID, time, taskname, sentToMasterDB from joinlayer") {
			@Override
			void populate() throws Exception {
				insertStatement.setString(3, rs.getString("taskname"));
			}
		};
		rt.replicate();
	}

	private void processSystemLoad() throws Exception {
		ReplicateTable rt = new ReplicateTable("systemload",
				"insert into " + schema + ".system_load(site_cell_id, time, sysload) values(?, ?, ?)",
				"select rowID, time, sysload, sentToMasterDB from systemload") {
			@Override
			void populate() throws Exception {
				insertStatement.setString(3, rs.getString("sysload"));
			}
		};
		rt.replicate();
	}

	private void processSpecfile() throws Exception {
		ReplicateTable rt = new ReplicateTable("specfile",
				"insert into " + schema + ".specfile(site_cell_id, time, task_name, specfile) values(?, ?, ?, ?)",
				"select rowID, time, taskname, specfile, sentToMasterDB from specfile") {
			@Override
			void populate() throws Exception {
				insertStatement.setString(3, rs.getString("taskname"));
				insertStatement.setString(4, rs.getString("specfile"));
			}
		};
		rt.replicate();
	}

	private void processConfiguration() throws Exception {
		ReplicateTable rt = new ReplicateTable("configuration",
				"insert into " + schema
						+ ".configuration (site_cell_id, time, hardware_conf, linux_ver, rpms_installed, cyflex_version, disk_space) values(?, ?, ?, ?, ?, ?, ?)",
				"select rowID, time, hardwareconf, linuxver, rpmsinstalled, cyflexversion, diskspace, sentToMasterDB from configuration") {
			@Override
			void populate() throws Exception {
				insertStatement.setString(3, rs.getString("hardwareconf"));
				insertStatement.setString(4, rs.getString("linuxver"));
				insertStatement.setString(5, rs.getString("rpmsinstalled"));
				insertStatement.setString(6, rs.getString("cyflexversion"));
				insertStatement.setString(7, rs.getString("diskspace"));
			}
		};
		rt.replicate();
	}

	private void processGeneric() throws Exception {
		ReplicateTable rt = new ReplicateTable("generic",
				"insert into " + schema + ".generic (site_cell_id, time, record_number, key, value) values(?, ?, ?, ?, ?)",
				"select rowID, time, recordnumber, key, value, sentToMasterDB from generic") {
			@Override
			void populate() throws Exception {
				insertStatement.setInt(3, rs.getInt("recordnumber"));
				insertStatement.setString(4, rs.getString("key"));
				insertStatement.setString(5, rs.getString("value"));
			}
		};
		rt.replicate();
	}

	/**
	 * Called after each committed batch and after each table, to spread the load on both
	 * databases.
	 */
	private void sleep() {
		if (sleepPeriod > 0) {
			try {
				Thread.sleep(sleepPeriod);
			} catch (InterruptedException e) {
				System.err.println("Interrupted");
				System.exit(1);
			}
		}
	}

	/**
	 * Each instance opens its cursor in the constructor and closes every statement in replicate(),
	 * so it can be used only once.
	 */
	private abstract class ReplicateTable {

		private int count, totalRecords;

		PreparedStatement insertStatement, updateStatement;

		ResultSet rs;

		private Statement stmt;

		/**
		 * Create a ReplicateTable object that knows how to copy a particular table from the local to
		 * the global database. Note that the SQL statements may have slightly different formats
		 * between local and global databases.
		 * 
		 * @param fromTable
		 * @param insertStatementString
		 * @param selectStatement
		 * @throws Exception
		 */
		ReplicateTable(String fromTable, String insertStatementString, String selectStatement) throws Exception {
			System.out.println(fromTable);
			count = 0;
			totalRecords = 0;

			insertStatement = toDB.prepareStatement(insertStatementString);

			// fromTable must be the local table name. rowID is the SQLite row identifier that the
			// select statements also return.
			updateStatement = fromDB.prepareStatement("update " + fromTable + " set sentToMasterDB=1 where rowID = ?");
			stmt = fromDB.createStatement();

			// The appended filter needs each select string to end at the table name, with no WHERE
			// clause of its own. Rows whose flag is NULL are not picked up.
			rs = stmt.executeQuery(selectStatement + " where sentToMasterDB == 0");
		}

		/**
		 * Populate individual members of the insertStatement.
		 * 
		 * @throws Exception
		 */
		abstract void populate() throws Exception;

		/**
		 * Copy and mark all new records in the database.
		 * 
		 * @throws Exception
		 */
		void replicate() throws Exception {
			while (rs.next()) {
				// Set "sent" flag.
				updateStatement.setInt(1, rs.getInt("rowID"));
				updateStatement.executeUpdate();

				// Set the common parameters; the rest are set in subclasses.
				insertStatement.setInt(1, siteCellId);
				// The local "time" column is read as milliseconds since 1970-01-01 UTC. For
				// example, 1000 becomes one second past that instant.
				insertStatement.setTimestamp(2, new Timestamp(rs.getLong("time")));

				// Additional access to rs is encapsulated in subclasses for each table.
				populate();
				insertStatement.executeUpdate();

				++count;
				++totalRecords;
				// Commits come every 101 copied rows, because the check is "greater than"
				// COMMIT_COUNT (for example, after rows 101, 202, ...). The central commit runs
				// first. A failure between the two commits therefore leaves rows copied but not
				// flagged, so they are sent again on the next run rather than lost.
				if (count > COMMIT_COUNT) {
					toDB.commit();
					fromDB.commit();
					count = 0;
					sleep();
				}
			}
			toDB.commit(); // Central rows first, then their sent flags.
			fromDB.commit();
			sleep();
			rs.close();
			stmt.close();
			insertStatement.close();
			updateStatement.close();
			System.out.println(totalRecords + " records.");
		}
	}

	public static void main(String[] args) throws Exception {
		CyflexLib.joinLayer("sys_log_replicate");
		SystemLogReplicate mainProgram = new SystemLogReplicate(args);
		mainProgram.process();
		System.exit(0);
	}
}
