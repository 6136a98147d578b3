/*
 * Reads the ids linked to a server with queries[0] and writes them with queries[1] once for the
 * server, then queries[2] for each group's id. ScriptGroup.enabled cuts both paths short after one
 * item.
 */
package ixnenia.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ItemLinkDao {
	
	private static final String[] queries = { 
			"" ,
			"" , 
			"" 
	};

	
	public List<Integer> loadIds(Integer server) {
		List<Integer> list = new ArrayList<Integer>();
		try {
			final PreparedStatement ps = Database.obtainConnection().prepareStatement(queries[0] );
			ps.setInt(1 , server);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getInt(1));
				// While ScriptGroup.enabled is set, at most one id is returned.
				if (ScriptGroup.enabled) {
					return list;	
				}
			}
			rs.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return list;
	}
	
	
	public void saveItems(Integer server, List<ScriptGroup> list) throws SQLException {
		PreparedStatement ps;
		ps = Database.obtainConnection().prepareStatement(queries[1] );
		ps.setInt(1 , server);
		ps.execute();
		for (ScriptGroup item : list) {
			ps = Database.obtainConnection().prepareStatement(queries[2] );
			ps.setInt(1 , server);
			ps.setInt(2 , item.getId());		
			ps.executeUpdate();
			// With ScriptGroup.enabled set, only the first group is written and the method returns
			// before the commit and createSchema call below; an empty list still runs queries[1]
			// and commits.
			if (ScriptGroup.enabled) {
				return;
			}
		}
		Database.obtainConnection().commit();
		Database.createSchema();	
	}
}
