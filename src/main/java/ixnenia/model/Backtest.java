/*
 * Holds one backtest record: its script text, dataset date range, creation date, result figures
 * (max drawdown, profit, losers, winners) and a list of earlier backtests, with listener
 * registration forwarded to a JGoodies ExtendedPropertyChangeSupport. The setters only store
 * values and fire no property change events. Script reads, change detection, hashing and equality
 * all branch on the static ScriptGroup.enabled flag; with the flag false, its initial value,
 * identity rests on the id with the name as fallback, and hasChanged compares the trimmed script
 * against a saved copy.
 */
package ixnenia.model;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Backtest {
	private boolean persistent;

	private Integer id;
	private Integer groupId;

	private String name;
	
	private String description;
	
	private String script = "";
	
	private Date datasetFrom;
	private Date datasetTo;
	
	private Date createDt;
	
	private String scriptCopy = ""; // kopie script hodnoty - pro porovnavani, jestli se skript zmenil
	private double maxDrawdown;
	private double profit;
	private double losers;
	private double winners;
	
	private List<Backtest> history = new ArrayList<Backtest>(); // historie backtestu

	/**
	 * Replaceable through setChangeSupport; the add and remove methods go through the getter, so
	 * they reach whichever instance is current.
	 */
	private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().removePropertyChangeListener(listener);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * With ScriptGroup.enabled false, a null script is replaced by an empty string in the field
	 * itself, so later reads and the trim in hasChanged do not meet null; with the flag true the
	 * raw value, possibly null, is returned.
	 */
	public String getScript() {
		String ret = script;
		if(!ScriptGroup.enabled) {
			if (script == null) {
				ret = script = "";
			}
		}		
		return ret;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public String toString() {
		// Returns the name as is, so an unnamed backtest prints as null.
		return getName();
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Date getDatasetFrom() {
		return datasetFrom;
	}

	public void setDatasetFrom(Date datasetFrom) {
		this.datasetFrom = datasetFrom;
	}

	public Date getDatasetTo() {
		return datasetTo;
	}

	public void setDatasetTo(Date datasetTo) {
		this.datasetTo = datasetTo;
	}

	public Date getCreateDt() {
		return createDt;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}

	public double getMaxDrawdown() {
		return maxDrawdown;
	}

	public void setMaxDrawdown(double maxDrawdown) {
		this.maxDrawdown = maxDrawdown;
	}

	public ExtendedPropertyChangeSupport getChangeSupport() {
		return changeSupport;
	}

	public void setChangeSupport(ExtendedPropertyChangeSupport changeSupport) {
		this.changeSupport = changeSupport;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public double getProfit() {
		return profit;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public double getLosers() {
		return losers;
	}

	public void setLosers(double losers) {
		this.losers = losers;
	}

	public double getWinners() {
		return winners;
	}

	public void setWinners(double winners) {
		this.winners = winners;
	}
	
	/**
	 * With the flag false, a null saved copy reports no change; otherwise the current script and
	 * the copy are both trimmed and compared.
	 */
	public boolean hasChanged() {
		String myScript = scriptCopy;
		if(!ScriptGroup.enabled) {
			if(scriptCopy == null) {
				return false;
			}
			myScript = getScript().trim();
		}
		boolean b = myScript.equals(scriptCopy.trim());
		if(!ScriptGroup.enabled) {
			// Inverts the comparison so true means the script differs from the copy, e.g. "abc "
			// against "abc" gives false.
			b = !b;
		}
		return b;
	}
	
	@Override
	public int hashCode() {
		int ret = (id == null) ? 0 : id;
		if(!ScriptGroup.enabled) {
			// equals falls back on the name, so the hash rests on the name
			if (name == null) {
				ret = 0;
			} else {
				ret = name.hashCode();
			}
		}
		return ret;
	}
	
	@Override
	public boolean equals(Object obj) {
		// With the flag false, ids decide when both are set; otherwise this object's name is
		// compared with the other's, e.g. id 5 with name "A" equals an object with no id and name
		// "A". An object with neither id nor name equals nothing.
		boolean ret = obj instanceof Backtest;
		
		if(!ScriptGroup.enabled) {
			if(ret) {
				Backtest backtest = (Backtest)obj;
				if(this.id!=null) {
					if(backtest.getId()!=null) {
						ret = this.id.equals(backtest.getId());
					} else if(this.name!=null) {
						ret = this.name.equals(backtest.getName());
					} else {
						ret = false;
					}
				} else if(this.name!=null) {
					ret = this.name.equals(backtest.getName());
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}

	public String getScriptCopy() {
		return scriptCopy;
	}

	public void setScriptCopy(String scriptCopy) {
		this.scriptCopy = scriptCopy;
	}

	public List<Backtest> getHistory() {
		return history;
	}

	public void setHistory(List<Backtest> history) {
		// Stores the given list reference; getHistory hands out that same live list, so callers
		// change this object's history directly.
		this.history = history;
	}
}
