import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * RecordStore utility class
 *
 */
public final class RecordStoreUtil
{

	/** private constructor */
	private RecordStoreUtil()
	{
	}

	/**
	 * read record from record store as int value
	 * @param store store name
	 * @param id record id
	 * @throws RecordStoreNotOpenException the recordstore is not open
	 * @throws InvalidRecordIDException invalid record id
	 * @throws RecordStoreException 
	 * @return the stored int value, or 0 if the record did not exist yet
	 */
	public static int readRecordInt( String store , int id ) throws RecordStoreNotOpenException , InvalidRecordIDException , RecordStoreException
	{
		 byte[] rec = null ;

		 int val = 0 ;

		 ByteArrayInputStream bais = null ;

		 DataInputStream dis = null ;

		 // Opening with true creates the store if it does not exist yet.
		 RecordStore rs = RecordStore.openRecordStore( store , true ) ;

		 try
		 {
			 rec = rs.getRecord ( id ) ;

		 }
		 catch ( InvalidRecordIDException e )
		 {

			 rec = new byte[ 4 ] ;

			 try
			 {
				 // Adds zeroed records up to the requested id, so that later writes to it land.
				 while ( rs.getNextRecordID ( ) <= id )
				 {
					 rs.addRecord ( rec , 0 , rec.length ) ;
				 }
			 }
			 finally
			 {
				 rs.closeRecordStore ( ) ;
			 }

			 return 0;
		 }
		 catch ( RecordStoreException e )
		 {
			 rs.closeRecordStore ( ) ;

			 throw e ;
		 }
		 try
		 {
			 bais = new ByteArrayInputStream( rec ) ;

			 dis = new DataInputStream( bais ) ;

			 val = dis.readInt ( ) ;

			 dis.close ( ) ;

			 bais.close ( ) ;
		 }
		 catch ( IOException e )
		 {

		 }
		 rs.closeRecordStore ( ) ;

		 return val ;
	 }

	/**
	 * write int record to record store
	 * @param store store name
	 * @param num record number to write
	 * @param val int value to write
	 * @throws IOException
	 * @throws RecordStoreNotOpenException the recordstore is not open
	 * @throws InvalidRecordIDException invalid record id
	 * @throws RecordStoreFullException The record storage used exceeded its specified limit
	 * @throws RecordStoreException RecordStoreException
	 */
	public static void writeRecordInt( String store , int num , int val ) throws IOException , RecordStoreNotOpenException , InvalidRecordIDException , RecordStoreFullException , RecordStoreException
	{

		ByteArrayOutputStream baos = new ByteArrayOutputStream( ) ;

		DataOutputStream dos = new DataOutputStream( baos ) ;

		 byte[] rec = null ;

		 RecordStore rs = RecordStore.openRecordStore( store , true ) ;

		 // Stored as 4 big-endian bytes, the same layout readRecordInt reads back.
		 dos.writeInt ( val ) ;

		 rec = baos.toByteArray ( ) ;

		 dos.close ( ) ;

		 baos.close ( ) ;

		 try
		 {
			 rs.setRecord ( num , rec , 0 , rec.length ) ;
		 }
		 finally
		 {
			 rs.closeRecordStore ( ) ;
		 }
	 }

 }
