package ixnenia.functions;

/**
 * The legend name of a plotted series. The same name plotted again on one chart gets a higher
 * count; only the first one is shown in the legend.
 */
public class LegendName {
	private final String name;

	private final int count;

	public LegendName(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The series key: the name itself for the first series of that name, so the legend finds it.
	 */
	public String createFullName() {
		return count == 1 ? name : name + "#" + count;
	}
}
