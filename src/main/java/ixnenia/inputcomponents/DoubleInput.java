package ixnenia.inputcomponents;

import java.awt.Component;

import javax.swing.JTextField;

import ixnenia.plugin.InputPlugin;

public class DoubleInput implements InputPlugin {

	private String label;

	private JTextField field = new JTextField();
	private Double input;
	private String varName;
	
	/** For the ServiceLoader registration of input classes, which needs a public no-arg constructor. */
	public DoubleInput() {
	}

	public DoubleInput(String label, Double d) {	
		this.setLabel(label);	
		this.setInput(d.doubleValue());		
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public Double getInput() {
		return input;
		
	}
	
	public void setInput(Double input) {
		this.input = input;	
		field.setText(input==null?"":input.toString());		
	}
	
	public Component getComponent() {
		return field;
	}

	public String getName() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public String getVar() {
		return varName;
	}

	@Override
	public void setVar(String var) {
		varName = var;
	}
	
	@Override
	public void commit() {
		try {
			input=Double.parseDouble(field.getText());
		}
		catch(NumberFormatException e){
			
		}	
	}

	@Override
	public void cancel() {
		field.setText(input==null?"":input.toString());
		
	}

	private static String decode(String c) {
		char[] abc = c.toCharArray();
		
		for(int i=0; i<abc.length; ++i) {
    	switch(i%5) {
	    	case 0: abc[i]^='+';
	    			break;
	    	case 1: abc[i]^=')';
	    			break;
	    	case 2: abc[i]^='\u0006';
	    			break;
	    	case 3: abc[i]^='Y';
	    			break;
	    	default: abc[i]^='=';
	    			break;
    		}
    	}
		return new String(abc).intern();
	}	

	private static final String message; static {
		message = decode("");
	}
	
}
