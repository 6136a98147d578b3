/*
 * Carries portfolio settings (account size, preferred position count, start date, script group,
 * type, default interval and risk-free rate) as plain fields and validates itself through the
 * Validator interface. None of the shown setters fire change events. validate adds one error for
 * each required value that is missing, and the account-size check depends on a controller flag.
 * getValue returns the object itself while setValue always throws, so the object can be read as a
 * value but not replaced through it.
 */
package ixnenia.orders;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import java.util.Date;

import ixnenia.model.ScriptGroup;
import ixnenia.ui2.TradeSettingsModel;

public class PortfolioSettings extends TradeSettingsModel implements Validator<PortfolioSettings> {

	private Long accountSize;
	private Long preferredNumberOfPositions;
	private Date startDate;
	private ScriptGroup pojoGroup;
	private Long type;
	/**
	 * Set to 1 and 2 by the static initializer; being public and not final, any code can reassign
	 * them.
	 */
	public static long typeOneId, typeTwoId;
	/**
	 * Backs the inherited risk-free-rate accessors overridden below.
	 */
	private double riskFreeRate2;
	private int defaultInterval;
	private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);

	public Long getAccountSize() {return accountSize;}

	public void setAccountSize(Long accountSize) {
		this.accountSize = accountSize;
	}

	/**
	 * Checks subject, not this. Example: with controlFlag 0, a null account size and a null start
	 * date, the result holds two errors; with a nonzero flag and a start date set, it holds none.
	 */
	@Override
	public ValidationResult validate(PortfolioSettings subject) {
		ValidationResult vr = new ValidationResult();
		if (SimulationController.controlFlag == 0 && subject.getAccountSize() == null) vr.addError(STRINGS[3]);
		if (subject.getStartDate() == null) vr.addError(STRINGS[2]);
		return vr;
	}

	public Object getValue() {
		return this;
	}

	@Override
	public void setValue(Object newValue) {
		// Always throws, so any attempt to write a new value through this object fails.
		throw new UnsupportedOperationException(STRINGS[0]);
	}

	@Override
	public String toString() {
		return STRINGS[1];
	}

	public Date getStartDate() {return startDate;}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public ScriptGroup getPojoGroup() {return pojoGroup;}

	public void setPojoGroup(ScriptGroup pojoGroup) {
		this.pojoGroup = pojoGroup;
	}

	public Long getPreferredNumberOfPositions() {return preferredNumberOfPositions;}

	public void setPreferredNumberOfPositions(Long maxNumberOfPositions) {
		this.preferredNumberOfPositions = maxNumberOfPositions;
	}

	public Long getType() {return type;}

	public void setType(Long type) {
		this.type = type;
	}

	public int getDefaultInterval() {return defaultInterval;}

	public void setDefaultInterval(int defaultInterval) {
		this.defaultInterval = defaultInterval;
	}

	@Override
	public double getRiskFreeRate() {
		return riskFreeRate2;
	}

	@Override
	public void setRiskFreeRate(double riskFreeRate) {
		this.riskFreeRate2 = riskFreeRate;
	}
	private static final String[] STRINGS = new String[4];
	static {
		STRINGS[0] = decode("");
		STRINGS[1] = decode("");
		STRINGS[2] = decode("");
		STRINGS[3] = decode("");
		typeOneId = 1;
		typeTwoId = 2;
	}

	// XORs every character with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int index = 0;
		while (index < cs.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 34;
				break;
			}
			cs[index] = (char) (cs[index] ^ key);
			index++;
		}
		return new String(cs).intern();
	}
}
