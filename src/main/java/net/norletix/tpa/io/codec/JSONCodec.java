/*
 * Converts Java objects to JSON and back using a table of grammar entries built once per codec.
 * The constructor resolves each Class argument through a new Grammar for the MIME type and records
 * the resulting entry; for interface entries it also records the entries of their implementations,
 * and Type arguments that are not plain classes are skipped. Encoding looks up the entry by the
 * runtime class of the object, marshals it to a Jettison value and writes that value's text.
 * Decoding parses the text with JSONTokener and unmarshals it with the entry for the requested
 * class. Failures other than CodingException are wrapped in one that carries the MIME type.
 */
package net.norletix.tpa.io.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.io.Debug;
import net.norletix.tpa.io.Utils;
import net.norletix.tpa.io.codec.grammar.AbstractGrammarEntry;
import net.norletix.tpa.io.codec.grammar.Grammar;
import net.norletix.tpa.io.codec.grammar.InterfaceGrammarEntry;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONTokener;

public class JSONCodec implements Codec {
    /**
     * Filled only by the constructor and keyed by exact class, so an instance of an unregistered
     * subclass of a registered class is rejected as unknown.
     */
    Map<Class<?>,AbstractGrammarEntry> grammars = new Hashtable<Class<?>,AbstractGrammarEntry>();
    Logger logger = Logger.getLogger(JSONCodec.class);
    
    /**
     * Creates codecs for the MIME type application/json and passes the requested types straight to
     * the constructor.
     */
    public static class Factory extends CodecFactory {
        public Factory() {
            super("application/json");
        }
        protected Codec createCodec(Type ... classes) throws CodingException {
            return new JSONCodec(classes);
        }
    }

    public JSONCodec(Type ... classes) throws CodingException {
        for (Type t : classes) {
            if (t instanceof Class<?>) {
                Class<?> clazz = (Class<?>)t;
                // Each class gets its own Grammar repository. A null entry aborts construction,
                // which also keeps the null out of the Hashtable.
                AbstractGrammarEntry grammar = new Grammar(getMimeType()).getOrCreate(clazz);
                if (grammar == null) {
                    throw new CodingException(getMimeType(), "Grammar for " + clazz.getName() + " not loadable.");
                }
                grammars.put(clazz, grammar);

                // interface grammars also carry the grammars of their implementations
                if (grammar instanceof InterfaceGrammarEntry) {
                    grammars.putAll(((InterfaceGrammarEntry)grammar).getGrammars());
                }
            }
        }
    }
    
    @Override
    public String getMimeType() {
        return "application/json";
    }
    
    public String encodeToJsonString(Object data) throws CodingException {
        try {
            // A null data argument makes getClass throw, and the Throwable handler wraps that as a
            // CodingException.
            AbstractGrammarEntry grammar = grammars.get(data.getClass());
            if (grammar == null) {
                throw new CodingException(getMimeType(), "Unknown class type for this grammar: " + data.getClass().getName());
            }
            Object val = grammar.marshal(data);
            // Unlike encode, this never adds root quotes, even when the grammar asks for them.
            return val.toString();
        } catch (CodingException ee) {
            throw ee;
        } catch (Throwable t) {
            Debug.show(t);
            throw new CodingException(getMimeType(), t);
        }
    }

    @Override
    public void encode(Object data, OutputStream output) throws CodingException {
        try {
            AbstractGrammarEntry grammar = grammars.get(data.getClass());
            if (grammar == null) {
                throw new CodingException(getMimeType(), "Unknown class type for this grammar: " + data.getClass().getName());
            }
            Object val = grammar.marshal(data);
            // The stream is flushed but not closed, so the caller keeps ownership of it.
            output = Debug.debug(output);
            // When the grammar needs root quoting, the text is written between double quotes, so a
            // marshalled value whose text is abc goes out as "abc".
            if (grammar.needsRootQuoting())
                output.write('"');
            logger.debug("JSONCode encode():" + data.getClass().getName() + " : " + val.toString());
            output.write(val.toString().getBytes("UTF-8"));
            if (grammar.needsRootQuoting())
                output.write('"');
            output.flush();
            Debug.println();
        } catch (CodingException ee) {
            throw ee;
        } catch (Throwable t) {
            Debug.show(t);
            throw new CodingException(getMimeType(), t);
        }
    }

    /**
     * Parses one JSON value from the string. A JSONException becomes an IOException carrying only
     * its message, which decode then wraps in a CodingException.
     */
    protected Object getJSONObject(String value) throws IOException {
        try {
            JSONTokener stk = new JSONTokener(value);
            return stk.nextValue();
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Reads the whole stream as UTF-8 before parsing; className is used only in the debug log.
     */
    protected Object getJSONObject(String className, InputStream io) throws IOException {
        try {
            String value = Utils.readFully(io, "UTF-8");
            logger.debug("[" + className + "] " + " getJSONObject from InputStream : " + value);
            JSONTokener stk = new JSONTokener(value);
            return stk.nextValue();
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    public <T> T decode(Class<T> clazz, String value) throws CodingException {
        try {
            // The text is parsed before the grammar lookup, so malformed input fails even for an
            // unregistered class.
            Object obj = getJSONObject(value);
            Debug.println();
            AbstractGrammarEntry grammar = grammars.get(clazz);
            if (grammar == null) {
                throw new CodingException(getMimeType(), "Unknown class type for this grammar: " + clazz.getName());
            }
            return (T)grammar.unmarshal(obj);
        } catch (CodingException ee) {
            throw ee;
        } catch (Throwable t) {
            Debug.show(t);
            throw new CodingException(getMimeType(), t);
        }
    }
        
    @Override
    public <T> T decode(Class<T> clazz, InputStream data) throws CodingException {
        try {
            // The stream is wrapped by Debug.debug before it is read fully.
            Object obj = getJSONObject(clazz.getName(), Debug.debug(data));
            Debug.println();
            AbstractGrammarEntry grammar = grammars.get(clazz);
            if (grammar == null) {
                throw new CodingException(getMimeType(), "Unknown class type for this grammar: " + clazz.getName());
            }
            return (T)grammar.unmarshal(obj);
        } catch (CodingException ee) {
            throw ee;
        } catch (Throwable t) {
            Debug.show(t);
            throw new CodingException(getMimeType(), t);
        }
    }
}
