/*
 * Turns Serializable objects into Java serialization bytes and back, through either a byte array
 * or a caller's stream. The byte-array forms wrap the stream forms and treat I/O failures as
 * impossible.
 */
package edu.cmu.ece.agora.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Implements a static interface for serializing and deserializing Java
 * objects that are Serializable
 */
public final class Serialization {

	private Serialization() {
		// Throwing here also blocks reflective instantiation of this static-only class.
		throw new UnsupportedOperationException();
	}
    
    /**
     * Serializes an object.  Uses java serialization
     * @param object Object to serialize.  Has to implement java Serializable
     * @return The binary data
     */
    public static byte[] out(Serializable object) {
    	try {
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	
	    	out(object, baos);
	    	
	    	baos.close();
	    	
	        return baos.toByteArray();
    	}
    	
    	catch(IOException e) {
    		// Writing to an in-memory buffer is not expected to fail, so an IOException becomes an
    		// AssertionError.
    		throw new AssertionError(e);
    	}
    }

    public static void out(Serializable object, OutputStream os) throws IOException {
		// Each call writes a new stream header, so each object must be read back with its own call
		// to in.
		ObjectOutputStream oos = new ObjectOutputStream(os);
		    	    	
		oos.writeObject(object);
    }
    
    public static <T extends Serializable> T in(byte[] data) throws ClassNotFoundException {
    	try {
			return in(new ByteArrayInputStream(data));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
    }
    
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T in(InputStream is) throws IOException, ClassNotFoundException {
	    ObjectInputStream ois = new ObjectInputStream(is);
    	
	    // The cast is unchecked, so a type mismatch shows up as a ClassCastException where the
	    // caller uses the result.
	    T object = (T) ois.readObject();
	    	            
	    return object;
    }
    
}
