/*
 * Lexer and parser of the script language. The token type numbers come from imports/Script.tokens:
 * they are the numbers ScriptTreeEvaluator and ScriptTreeWalker match on. The tree shapes built by
 * the rewrite rules below are the shapes those tree walkers expect (the syntax is described in the
 * README, section "Script language").
 */
grammar Script;

options {
    output = AST;
    ASTLabelType = CommonTree;
    tokenVocab = Script;
}

@header {
package ixnenia.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
}

@lexer::header {
package ixnenia.script;

import java.util.HashMap;
import java.util.Map;
}

@members {
    /** Opaque flag read by ErrorHighlightPanel and the DFA classes; stays 0. */
    public static int mode;

    /** Decision tables of ParserLoopDFA (decision 21 of the former parser): not in the tree, left empty. */
    static short[] loopEot, loopEof, loopAccept, loopSpecial;
    static char[] loopMin, loopMax;
    static short[][] loopTransition;

    private ScriptContext context;

    /** Calls met while parsing: name token and number of arguments, checked at the end of the script. */
    private final List<Object[]> calls = new ArrayList<Object[]>();

    /**
     * Sets the context whose handler receives the user functions and whose reportError receives the
     * syntax errors (of the lexer too).
     */
    public void setContext(ScriptContext context) {
        this.context = context;
        if (input != null && input.getTokenSource() instanceof ScriptLexer) {
            ((ScriptLexer) input.getTokenSource()).setContext(context);
        }
    }

    /** Same as program(). */
    public program_return parse() throws RecognitionException {
        return program();
    }

    /** Same as program(). */
    public program_return parseScript() throws RecognitionException {
        return program();
    }

    /** Same as program(). */
    public program_return script() throws RecognitionException {
        return program();
    }

    @Override
    public void emitErrorMessage(String message) {
        if (context == null) {
            super.emitErrorMessage(message);
        } else {
            context.reportError(message);
        }
    }

    private void declareFunction(Token name, List params, CommonTree body) {
        Vector args = new Vector();
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                String param = ((Token) params.get(i)).getText();
                args.add(new ArgDef(param, param, i));
            }
        }
        if (context != null) {
            context.getHandler().declareFunction(name.getText(), args, body);
        }
    }

    private void addCall(Token name, int count) {
        calls.add(new Object[] { name, Integer.valueOf(count) });
    }

    /** Reports calls of names that are neither built-in nor defined in the script, or with a wrong argument count. */
    private void checkCalls() {
        if (context == null || context.getHandler() == null) {
            return;
        }
        ScriptHandler handler = context.getHandler();
        for (Object[] call : calls) {
            Token name = (Token) call[0];
            int count = ((Integer) call[1]).intValue();
            if (handler.isDefined(name.getText())) {
                continue;
            }
            ParseFrame function = handler.getFunction(name.getText());
            if (function == null) {
                emitErrorMessage("line " + name.getLine() + ":" + name.getCharPositionInLine() + " unknown function " + name.getText());
            } else if (function.items.size() != count) {
                emitErrorMessage("line " + name.getLine() + ":" + name.getCharPositionInLine() + " function " + name.getText()
                        + " takes " + function.items.size() + " arguments, not " + count);
            }
        }
        calls.clear();
    }

    private static boolean isXPoint(Token point) {
        return Character.toLowerCase(point.getText().charAt(1)) == 'x';
    }

    private static void checkInteger(Token number, ScriptParser parser) {
        if (!number.getText().matches("[0-9]+")) {
            parser.emitErrorMessage("line " + number.getLine() + ":" + number.getCharPositionInLine() + " whole number expected: " + number.getText());
        }
    }
}

@lexer::members {
    /** Decision tables of LexerDFA (decision 13 of the former lexer): not in the tree, left empty. */
    static short[] eotTable, eofTable, acceptTable, specialTable;
    static char[] minTable, maxTable;
    static short[][] transitionTable;

    private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
    static {
        KEYWORDS.put("if", IF);
        KEYWORDS.put("else", ELSE);
        KEYWORDS.put("while", WHILE);
        KEYWORDS.put("return", RETURN);
        KEYWORDS.put("read", READ);
        KEYWORDS.put("print", PRINT);
        KEYWORDS.put("println", PRINTLN);
        KEYWORDS.put("break", BREAK);
        KEYWORDS.put("var", VAR);
        KEYWORDS.put("function", FUNCTION_KW);
        KEYWORDS.put("input", INPUT);
        KEYWORDS.put("and", AND);
        KEYWORDS.put("or", OR);
    }

    private ScriptContext context;

    public void setContext(ScriptContext context) {
        this.context = context;
    }

    @Override
    public void emitErrorMessage(String message) {
        if (context == null) {
            super.emitErrorMessage(message);
        } else {
            context.reportError(message);
        }
    }

    /** Keywords are matched without regard to case; a name that starts with $ is never a keyword. */
    private static int keywordType(String text) {
        Integer type = text.startsWith("$") ? null : KEYWORDS.get(text.toLowerCase());
        return type == null ? IDENTIFIER : type.intValue();
    }

    private static String unquote(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() - 1) {
                c = text.charAt(++i);
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 't': c = '\t'; break;
                    default: break;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}

// ------------------------------------------------------------------ parser

/** The whole script: ^(STATEMENTS ^(OPTIONS declaration*) ^(STATEMENT_LIST statement* functionDefinition*)). */
program
@init {
    // a new script: its first error is reported, and only its own functions are defined
    ScriptContext.errorReported = false;
    calls.clear();
    if (context != null && context.getHandler() != null) {
        context.getHandler().functions.clear();
    }
}
@after {
    checkCalls();
}
    :   ( d+=declaration | s+=statement | f+=functionDefinition )* EOF
        -> ^(STATEMENTS["script"] ^(OPTIONS["options"] $d*) ^(STATEMENT_LIST["statements"] $s* $f*))
    ;

/** A block: the same shape as the script, without function definitions. */
block
    :   LBRACE ( d+=declaration | s+=statement )* RBRACE
        -> ^(STATEMENTS[$LBRACE, "block"] ^(OPTIONS["options"] $d*) ^(STATEMENT_LIST["statements"] $s*))
    ;

/** var a, b = 5; gives ^(DEFAULTSET a) ^(SETVAR b 5), run at the start of the enclosing block. */
declaration
    :   VAR declarator (COMMA declarator)* SEMI -> declarator+
    ;

declarator
    :   IDENTIFIER
        (   EQUALS n=NUMBER { checkInteger($n, this); } -> ^(SETVAR IDENTIFIER $n)
        |   EQUALS MINUS n=NUMBER { checkInteger($n, this); } -> ^(SETVAR IDENTIFIER NUMBER[$n, "-" + $n.text])
        |   -> ^(DEFAULTSET IDENTIFIER)
        )
    ;

/**
 * function name(a, b) { ... } declares the function with the context's handler; its body stays in the
 * tree (the evaluator runs it from there) inside a loop whose condition is false, so that the body is
 * skipped where it stands.
 */
functionDefinition
    :   FUNCTION_KW name=IDENTIFIER LPAREN ( p+=IDENTIFIER ( COMMA p+=IDENTIFIER )* )? RPAREN body=block
        { declareFunction($name, $p, $body.tree); }
        -> ^(WHILE[$FUNCTION_KW, "function"] ^(EQ[$name, "=="] ^(CONSTANT NUMBER["0"]) ^(CONSTANT NUMBER["1"])) $body)
    ;

statement
    :   SEMI -> NOP[$SEMI]
    |   block
    |   IF LPAREN c=expression RPAREN s1=statement
        (   ( ELSE ) => ELSE s2=statement -> ^(IF ^(CONDITION $c) $s1 $s2)
        |   -> ^(IF ^(CONDITION $c) $s1 NOP[$IF])
        )
    |   WHILE LPAREN c=expression RPAREN s1=statement -> ^(WHILE $c $s1)
    |   RETURN expression SEMI -> ^(RETURN expression)
    |   READ IDENTIFIER SEMI -> ^(READ IDENTIFIER)
    |   PRINT expression SEMI -> ^(PRINT expression)
    |   PRINTLN SEMI -> PRINTLN
    |   BREAK SEMI -> BREAK
    |   INPUT v=IDENTIFIER EQUALS f=IDENTIFIER LPAREN ( a=arguments )? RPAREN SEMI
        { addCall($f, $a.count); }
        -> ^(ASSIGN $v ^(FUNCTION $f ^(ARGUMENTS $a?)))
    |   ( IDENTIFIER EQUALS ) => v=IDENTIFIER EQUALS e=expression SEMI -> ^(ASSIGN $v $e)
    |   ( IDENTIFIER LBRACKET expression RBRACKET EQUALS ) =>
        v=IDENTIFIER LBRACKET i=expression RBRACKET EQUALS e=expression SEMI -> ^(ASSIGN ^(ELEMENT $v $i) $e)
    |   expression SEMI -> expression
    ;

arguments returns [int count]
    :   expression { $count++; } ( COMMA expression { $count++; } )* -> expression+
    ;

expression
    :   orExpression
    ;

orExpression
    :   andExpression ( ( OROR^ | OR^ ) andExpression )*
    ;

andExpression
    :   equalityExpression ( ( ANDAND^ | AND^ ) equalityExpression )*
    ;

/** a != b is built as ^(NOT ^(EQ a b)). */
equalityExpression
    :   ( relationalExpression -> relationalExpression )
        (   EQ r=relationalExpression -> ^(EQ $equalityExpression $r)
        |   NOT_EQUAL r=relationalExpression -> ^(NOT[$NOT_EQUAL] ^(EQ[$NOT_EQUAL, "=="] $equalityExpression $r))
        )*
    ;

relationalExpression
    :   additiveExpression ( ( LT^ | LE^ | GT^ | GE^ ) additiveExpression )*
    ;

additiveExpression
    :   multiplicativeExpression ( ( PLUS^ | MINUS^ ) multiplicativeExpression )*
    ;

multiplicativeExpression
    :   unaryExpression ( ( MUL^ | DIV^ ) unaryExpression )*
    ;

unaryExpression
    :   MINUS unaryExpression -> ^(NEGATE[$MINUS] unaryExpression)
    |   BANG unaryExpression -> ^(NOT[$BANG] unaryExpression)
    |   INCR IDENTIFIER -> ^(PRE_ADD[$INCR] ^(VARIABLE IDENTIFIER) ^(CONSTANT NUMBER[$INCR, "1"]))
    |   DECR IDENTIFIER -> ^(PRE_ADD[$DECR] ^(VARIABLE IDENTIFIER) ^(CONSTANT NUMBER[$DECR, "-1"]))
    |   powerExpression
    ;

/** x ^ y, right-associative, binds tighter than a sign in front. */
powerExpression
    :   postfixExpression ( POW^ unaryExpression )?
    ;

postfixExpression
    :   ( IDENTIFIER INCR ) => IDENTIFIER INCR -> ^(POST_ADD[$INCR] ^(VARIABLE IDENTIFIER) ^(CONSTANT NUMBER[$INCR, "1"]))
    |   ( IDENTIFIER DECR ) => IDENTIFIER DECR -> ^(POST_ADD[$DECR] ^(VARIABLE IDENTIFIER) ^(CONSTANT NUMBER[$DECR, "-1"]))
    |   primary
    ;

primary
    :   NUMBER -> ^(CONSTANT[$NUMBER] NUMBER)
    |   TEXT -> ^(STRING[$TEXT] TEXT)
    |   POINT -> { isXPoint($POINT) }? ^(INDEX[$POINT] NUMBER[$POINT, $POINT.text.substring(2)])
              -> ^(INDEXALT[$POINT] NUMBER[$POINT, $POINT.text.substring(2)])
    |   LPAREN expression RPAREN -> expression
    |   id=IDENTIFIER
        (   LPAREN ( a=arguments )? RPAREN { addCall($id, $a.count); } -> ^(FUNCTIONCALL[$id] $id ^(ARGUMENTS $a?))
        |   LBRACKET e=expression RBRACKET
            (   DOT p=IDENTIFIER -> ^(ELEMENT_PROPERTY[$id] $id $e ^(PROPERTY $p))
            |   -> ^(ELEMENT[$id] $id $e)
            )
        |   DOT p=IDENTIFIER -> ^($id ^(PROPERTY $p))
        |   -> ^(VARIABLE[$id] $id)
        )
    ;

// ------------------------------------------------------------------ lexer

LPAREN      : '(' ;
RPAREN      : ')' ;
LBRACE      : '{' ;
RBRACE      : '}' ;
LBRACKET    : '[' ;
RBRACKET    : ']' ;
COMMA       : ',' ;
SEMI        : ';' ;
DOT         : '.' ;
OROR        : '||' ;
ANDAND      : '&&' ;
EQ          : '==' ;
NOT_EQUAL   : '!=' ;
BANG        : '!' ;
EQUALS      : '=' ;
LE          : '<=' ;
LT          : '<' ;
GE          : '>=' ;
GT          : '>' ;
INCR        : '++' ;
DECR        : '--' ;
PLUS        : '+' ;
MINUS       : '-' ;
MUL         : '*' ;
DIV         : '/' ;
POW         : '^' ;

/** @x1 is the time of the first point of a drawing, @y1 its price (ScriptContext.valueAt / seriesAt). */
POINT       : '@' ( 'x' | 'X' | 'y' | 'Y' ) DIGIT+ ;

/** A name; if, while, ... are keywords in any case; $name is a property of the dataset the script runs on. */
IDENTIFIER  : '$'? LETTER ( LETTER | DIGIT )* { $type = keywordType(getText()); } ;

NUMBER      : DIGIT+ ( '.' DIGIT* )? EXPONENT?
            | '.' DIGIT+ EXPONENT?
            ;

TEXT        : '"' ( ESCAPE | ~( '"' | '\\' | '\n' | '\r' ) )* '"' { setText(unquote(getText())); } ;

WS          : ( ' ' | '\t' | '\r' | '\n' | '\f' )+ { $channel = HIDDEN; } ;

COMMENT     : '/*' ( options { greedy = false; } : . )* '*/' { $channel = HIDDEN; } ;

LINE_COMMENT : '//' ~( '\n' | '\r' )* { $channel = HIDDEN; } ;

fragment LETTER   : 'a'..'z' | 'A'..'Z' | '_' ;
fragment DIGIT    : '0'..'9' ;
fragment EXPONENT : ( 'e' | 'E' ) ( '+' | '-' )? DIGIT+ ;
fragment ESCAPE   : '\\' . ;
