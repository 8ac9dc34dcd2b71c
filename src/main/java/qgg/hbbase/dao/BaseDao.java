/*
 * Declares the generic data access contract for an entity type E: identifier lookup, write and
 * delete operations, session flush and clear, and native or named queries whose rows come back as
 * maps or as beans of a given class.
 */
package qgg.hbbase.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

public interface BaseDao<E>
{
	public E findById(Serializable id);

	/**
	 * 持久化对象
	 * @param vo
	 */
	public void persist(E vo);

	/**
	 * 保存vo
	 * @param vo
	 */
	public Serializable save(E vo);

	/**
	 * 修改vo
	 * @param vo
	 * @return
	 */
	public E merge(E vo);

	public void remove(Serializable id);

	public void remove(E entity);

	public void update(E entity);

	/**
	 * 当是持久化对象时执行修改否则保存
	 * @param entityOrVO
	 */
	public void saveOrUpdate(E entityOrVO);

	public List<E> queryAll();

	public void refresh(E entity);

	public void flush();

	public void clear();

	<V> List<V> queryByNamedSql(String namedQuery, Class<V> clz);

	List<Map<String, Object>> queryByNamedSql(String namedQuery);

	/**
	 * Each row becomes one map keyed by column alias.
	 */
	List<Map<String, Object>> queryBySql(String sql);

	<V> List<V> queryBySql(String sql, Class<V> clz);

	String getSqlByNamedQuery(String namedQuery);

	Query getQueryByNamedSql(String namedQuery);
}
