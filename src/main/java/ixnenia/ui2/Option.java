/*
 * Defines three shared Option instances with ids 1 to 3, the ids Calculator switches on, each
 * carrying a name that toString returns.
 */
package ixnenia.ui2;

public class Option
{
	private int id;

	private String name;

	private static final String [] labels = new String[]{"".intern(), "".intern(), "".intern(), "".intern()};
	public static final Option FIRST = new Option(1, Option.labels[1]);
	public static final Option SECOND = new Option(2, Option.labels[3]);
	public static final Option THIRD = new Option(3, Option.labels[2]);

	public Option(int key, String title){
		id = key;
		name = title;
	}

	/**
	 * A null id falls back to FIRST, while any id outside 1 to 3 throws a RuntimeException.
	 */
	public static Option fromId(Integer i){
		if(i == null){
			return FIRST;
		}
		switch(i){
			case 1:
				return FIRST;
			case 2:
				return SECOND;
			case 3:
				return THIRD;
			default:
				throw new RuntimeException(labels[0]);
		}
	}

	@Override
	public String toString(){
		return getName();
	}

	public int getId() {
		return id;
	}

	/**
	 * The setters mutate the instance itself, so calling them on FIRST, SECOND or THIRD changes
	 * those constants for every holder.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
